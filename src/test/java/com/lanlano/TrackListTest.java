/*
 * Checks the active playlist's track list, built from a config naming three game sounds and five
 * WAV files in the music folder: a left click plays a row, a right click takes it out of the
 * playlist, and the wheel and scroll bar move the rows.
 */
package com.lanlano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class TrackListTest {
    @TempDir
    Path run;

    @Test
    void clicksPlayOrToggleARowAndTheWheelAndScrollBarScroll() throws IOException {
        Game game = new Game(run).withConfig("""
            {"activePlaylist": "Mix", "playlists": [{"name": "Mix", "tracks": ["sound:minecraft:music.creative",
             "sound:minecraft:music.game", "sound:minecraft:music.nether.basalt_deltas"]}]}
            """);
        for (String name : new String[] {"a", "b", "c", "d", "e"}) {
            Game.wav(game.music.resolve("Mix/" + name + ".wav"));
        }
        game.start("minecraft:plains");
        game.openMenu();

        game.click("Game");
        assertEquals("Game", game.now());
        game.click("Nether - Basalt Deltas", GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        assertFalse(game.playlist("Mix").contains("basalt_deltas"));

        // Seven rows, five shown: the wheel scrolls one row, the scroll bar's ends reach the ends of the list.
        game.client.mouseScrolled(100, 100, -1.0);
        assertFalse(game.shows("Creative"));
        assertTrue(game.shows("d"));
        // A click low on the scroll bar at y 147 moves the list on until "e" shows; pressing there
        // and dragging up to y 56 brings back the top row.
        game.click(458, 147, 0);
        assertTrue(game.shows("e"));
        game.client.mouseClicked(458, 147, 0);
        game.client.mouseDragged(458, 56, 0);
        assertTrue(game.shows("Creative"));
        assertFalse(game.shows("d"));
    }
}
