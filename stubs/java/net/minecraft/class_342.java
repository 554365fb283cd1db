// Stand-in for the game: a one-line text field.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_342 {
    private final class_327 renderer;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        this.renderer = renderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public boolean method_25402(class_11909 click, boolean doubleClick) {
        focused = click.comp_4798() >= x && click.comp_4798() < x + width && click.comp_4799() >= y && click.comp_4799() < y + height;
        return focused;
    }

    public boolean method_25404(class_11908 key) {
        // Only Backspace is handled, always removing the last character; the game's text field
        // also keeps a cursor and handles Delete, arrows and selections.
        if (!focused || key.comp_4795() != GLFW.GLFW_KEY_BACKSPACE) {
            return false;
        }
        if (!text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
        }
        return true;
    }

    /**
     * Any typed code point is appended while there is room; the game's text field also refuses
     * characters it does not allow.
     */
    public boolean method_25400(class_11905 character) {
        if (!focused) {
            return false;
        }
        if (text.length() < maxLength) {
            text += Character.toString(character.comp_4793());
        }
        return true;
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25294(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        graphics.method_25303(renderer, text + (focused ? "_" : ""), x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
    }
}
