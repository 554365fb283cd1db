// Stand-in for the game's drawing context: draws on a java.awt.Graphics2D in GUI pixels, and keeps the
// texts of the frame with where they stand, so that the tests can find a button by its label.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final Graphics2D graphics;
    private final List<Shape> clips = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();

    public record Text(String text, int centreX, int y) {
    }

    public class_332(Graphics2D graphics) {
        this.graphics = graphics;
        graphics.setFont(class_327.FONT);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_27534(class_327 renderer, class_2561 text, int centreX, int y, int argb) {
        method_25300(renderer, text.getString(), centreX, y, text.color(argb));
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int argb) {
        method_25303(renderer, text.getString(), x, y, text.color(argb));
    }

    public void method_25300(class_327 renderer, String text, int centreX, int y, int argb) {
        method_25303(renderer, text, centreX - renderer.method_1727(text) / 2, y, argb);
    }

    public void method_25303(class_327 renderer, String text, int x, int y, int argb) {
        // Each drawn text is also recorded with its horizontal centre so tests can find a label;
        // the game's drawing context keeps no such list.
        texts.add(new Text(text, x + renderer.method_1727(text) / 2, y));
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text, x, y + 7);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        clips.add(graphics.getClip());
        graphics.clipRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void method_44380() {
        graphics.setClip(clips.remove(clips.size() - 1));
    }
}
