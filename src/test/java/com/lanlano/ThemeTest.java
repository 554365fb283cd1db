/*
 * Checks the theme menu's hex colour field against the saved config: what it accepts while typing,
 * how Enter, Apply and Random store a custom colour, and that Escape closes the menu.
 */
package com.lanlano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class ThemeTest {
    @TempDir
    Path run;

    @Test
    void theHexFieldTakesHexDigitsAndAValidColourSetsTheCustomTheme() {
        Game game = new Game(run).start("minecraft:plains");
        game.openMenu();

        game.click("Theme: Blue");
        // Seven Backspaces, as many as a '#' and six digits, so the typed value starts from an
        // empty field.
        for (int i = 0; i < 7; i++) {
            game.client.keyPressed(GLFW.GLFW_KEY_BACKSPACE);
        }
        game.type("#12zab#3");
        game.client.keyPressed(GLFW.GLFW_KEY_ENTER);
        // Of "#12zab#3" only the leading '#' and the hex digits stay, uppercased; five digits are
        // too few, so Enter leaves the field open for editing.
        assertTrue(game.shows("#12AB3"), "refused, and still editing");
        game.type("4");
        game.client.keyPressed(GLFW.GLFW_KEY_ENTER);
        assertEquals("Custom", game.config().get("theme").getAsString());
        assertEquals("#12AB34", game.config().get("customThemeColor").getAsString());

        game.click("Theme: Custom");
        game.client.keyPressed(GLFW.GLFW_KEY_BACKSPACE);
        game.type("5");
        game.click("Apply");
        assertEquals("#12AB35", game.config().get("customThemeColor").getAsString());

        game.click("Random");
        assertTrue(game.config().get("customThemeColor").getAsString().matches("#[0-9A-F]{6}"));

        game.click("Theme: Custom");
        game.client.keyPressed(GLFW.GLFW_KEY_ESCAPE);
        assertNull(game.client.screen);
    }
}
