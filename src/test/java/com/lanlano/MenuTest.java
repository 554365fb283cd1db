/*
 * Checks that P opens the mod's LanlanoScreen showing its title, and that Escape closes it,
 * leaving no screen.
 */
package com.lanlano;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanlano.client.LanlanoScreen;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class MenuTest {
    @TempDir
    Path run;

    @Test
    void pOpensTheMusicMenuAndEscapeClosesIt() {
        Game game = new Game(run).start("minecraft:plains");
        // No screen is open before the key press, so the one found afterwards was opened by P.
        assertNull(game.client.screen);

        game.openMenu();
        assertInstanceOf(LanlanoScreen.class, game.client.screen);
        assertTrue(game.shows("Lanlano Music"));

        game.client.keyPressed(GLFW.GLFW_KEY_ESCAPE);
        assertNull(game.client.screen);
    }
}
