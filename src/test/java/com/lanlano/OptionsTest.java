/*
 * Checks the fade-in on a three second track, how each playback mode chooses what Next plays, and
 * that turning the custom option on keeps the game's music from playing.
 */
package com.lanlano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OptionsTest {
    @TempDir
    Path run;

    @Test
    void modesStepThroughThePlaylistCustomKeepsTheGameMusicOffAndFadeRises() {
        Game game = new Game(run);
        Game.tone(game.music.resolve("long.wav"), AudioFileFormat.Type.WAVE, 3.0, 10000);
        game.start("minecraft:plains");
        Game.awaitPlayedPeak(10000);
        short[] played = Game.played();
        // At 8 kHz, the first 800 samples are the first tenth of a second, where the fade gain is
        // at most 0.1, so a 10000 tone peaks near 1000.
        assertTrue(Game.peak(played, 0, 800) < 1100, "the first tenth of a second is quiet");
        // Samples 3600 to 4400 lie around 0.5 seconds, where the gain is about 0.5, so the peak
        // stays near 5000.
        assertTrue(Game.peak(played, 3600, 4400) < 6000, "half a second in, about half the level");
        game.openMenu();

        game.click("Playlist: All Songs");
        assertEquals("Creative", game.now());
        game.click("Prev");
        assertEquals("Music Disc - Cat", game.now());
        game.click("Next");
        // Prev from the first entry wraps round to the last, but Next from the last stops
        // playback.
        assertEquals("Nothing playing", game.now());
        // The label shows the current mode, and each click moves to the next one; this click moves
        // to SHUFFLE, which never plays the same entry twice in a row.
        game.click("Mode: NORMAL");
        game.click("Game");
        game.click("Next");
        assertNotEquals("Game", game.now());
        game.click("Mode: SHUFFLE");
        game.click("Game");
        game.click("Next");
        assertEquals("Game", game.now());
        game.click("Mode: REPEAT_ONE");
        game.click("Music Disc - Cat");
        game.click("Next");
        // In REPEAT_ALL, Next from the last entry wraps back to the first.
        assertEquals("Creative", game.now());
        game.click("Mode: REPEAT_ALL");
        assertTrue(game.shows("Mode: NORMAL"));

        game.click("New");
        game.tick(150);
        assertEquals(1, game.client.method_1483().playing.size(), "the game's own music starts");
        // The label shows the current state, so this click turns the custom option on, which
        // silences the game's music even with nothing of the mod's to play.
        game.click("Custom: Off");
        game.tick(150);
        assertTrue(game.client.method_1483().playing.isEmpty());
    }
}
