/*
 * Checks that clicking a game music entry plays it through the game's sound system under its
 * display title, and that the game music playing at a moment can be added to a new playlist.
 */
package com.lanlano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameMusicTest {
    @TempDir
    Path run;

    @Test
    void gameMusicPlaysUnderItsTitleAndThePlayingOneJoinsACustomPlaylist() {
        Game game = new Game(run).start("minecraft:plains");
        game.openMenu();
        game.click("Overworld - Deep Dark");
        assertEquals("Overworld - Deep Dark", game.now());
        assertEquals("minecraft:music.overworld.deep_dark", game.client.method_1483().playing.get(0).method_4775().toString());

        game.click("New");
        // A new, empty playlist leaves the mod nothing to play, and 150 ticks are enough for the
        // game's own music to begin.
        game.tick(150);
        assertTrue(Lanlano.MUSIC.addCurrentMinecraftMusic(game.client));
        assertEquals("[\"sound:minecraft:music.game\"]", game.playlist("Playlist 1"));
    }
}
