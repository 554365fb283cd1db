/*
 * Checks Prev, Next, Pause, Resume and Reload on a two track playlist, then how slider clicks set
 * the saved volume, and that the saved volume scales the samples sent to the sound card.
 */
package com.lanlano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlaybackButtonsTest {
    @TempDir
    Path run;

    @Test
    void prevNextPauseReloadAndTheVolumeSlider() {
        Game game = new Game(run);
        Game.wav(game.music.resolve("a.wav"));
        Game.wav(game.music.resolve("b.wav"));
        game.start("minecraft:plains");
        game.openMenu();

        game.click("Next");
        assertEquals("b", game.now());
        game.click("Prev");
        assertEquals("a", game.now());
        game.click("Pause");
        assertTrue(game.client.method_1483().paused);
        game.click("Resume");
        assertTrue(game.shows("Pause"));

        Game.tone(game.music.resolve("c.wav"), AudioFileFormat.Type.WAVE, 0.3, 12000);
        game.click("Reload");
        // Reload rescans the folder, so a file written after start appears in the list.
        assertTrue(game.shows("c"));

        // The slider's ends lie beyond its track, and are clamped.
        game.click(167, 240, 0);
        assertEquals(0.0, game.config().get("volume").getAsDouble());
        game.click(312, 240, 0);
        assertEquals(1.0, game.config().get("volume").getAsDouble());
        // 239 lies roughly midway between 167 and 312 (midpoint 239.5), so the volume comes out
        // near 0.5.
        game.click(239, 240, 0);
        double volume = game.config().get("volume").getAsDouble();
        assertEquals(0.5, volume, 0.01);
        // With fade off, the 0.3 second tone reaches full level, so its expected peak is 12000
        // times the volume, about 6000.
        game.click("Fade: On");
        game.click("c");
        Game.awaitPlayedPeak((int) (12000 * volume));
    }
}
