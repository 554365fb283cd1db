// Stand-in for the game: a screen, shown by the client, which hands it the input in GUI pixels. The base
// handles no input but Escape, which closes it.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
    private class_310 client;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected final class_2561 field_22785;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by the client when it shows the screen. */
    void init(class_310 client, int width, int height) {
        this.client = client;
        this.field_22793 = client.textRenderer;
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    protected void method_25426() {
    }

    protected final void method_41843() {
        method_25426();
    }

    /** The screen that adds a child hands it its input itself. */
    protected <T> T method_25429(T child) {
        return child;
    }

    protected void method_48265(class_342 child) {
        child.method_25365(true);
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    public boolean method_25402(class_11909 click, boolean doubleClick) {
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    public boolean method_25403(class_11909 click, double dragX, double dragY) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public boolean method_25404(class_11908 key) {
        if (key.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            client.method_1507(null);
            return true;
        }
        return false;
    }

    public boolean method_25400(class_11905 character) {
        return false;
    }

    public boolean method_25421() {
        return true;
    }
}
