/*
 * Checks that the scan lists MP3, WAV, AIFF, AU and SND files, including ones in subfolders or
 * with upper-case extensions, that each plays at its own level, and that a file that won't decode
 * is skipped.
 */
package com.lanlano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FormatsTest {
    @TempDir
    Path run;

    @Test
    void everyFormatIsListedAndPlaysAndAFileThatWontDecodeIsSkipped() throws IOException {
        Game game = new Game(run);
        try (InputStream mp3 = FormatsTest.class.getResourceAsStream("/tone.mp3")) {
            Files.createDirectories(game.music.resolve("Sub"));
            Files.copy(mp3, game.music.resolve("Sub/Tone.MP3"));
        }
        Game.tone(game.music.resolve("b.wav"), AudioFileFormat.Type.WAVE, 0.3, 2000);
        Game.tone(game.music.resolve("c.aiff"), AudioFileFormat.Type.AIFF, 0.3, 3000);
        Game.tone(game.music.resolve("Sub/d.AU"), AudioFileFormat.Type.AU, 0.3, 4000);
        Game.tone(game.music.resolve("e.snd"), AudioFileFormat.Type.AU, 0.3, 5000);
        Files.writeString(game.music.resolve("f.wav"), "not audio");
        Files.writeString(game.music.resolve("notes.txt"), "not audio");
        game.start("minecraft:plains");
        // Files come before the game's sound entries, and f.wav is listed even though it can't be
        // decoded.
        assertTrue(game.playlist("All Songs").startsWith("[\"Sub/Tone.MP3\",\"b.wav\",\"c.aiff\",\"Sub/d.AU\",\"e.snd\",\"f.wav\",\"sound:"));

        game.openMenu();
        // With fade on, a 0.3 second tone rises and falls over a second at each end, so its gain
        // never passes about 0.15 (2000 would peak near 300); turning fade off lets each tone
        // reach its full peak.
        game.click("Fade: On");
        // The generated tones peak at the level given to tone, and the MP3 resource is expected to
        // peak near 16000.
        int[] peaks = {2000, 3000, 4000, 5000, 16000};
        String[] rows = {"b", "c", "d", "e", "Tone"};
        for (int i = 0; i < rows.length; i++) {
            game.click(rows[i]);
            Game.awaitPlayedPeak(peaks[i]);
        }
        game.client.mouseScrolled(100, 100, -1.0);
        game.click("f");
        // f.wav can't be decoded, so it is passed over with no further clicks, and the next entry,
        // the first game entry, plays.
        game.tickUntil(() -> !game.now().equals("f"));
        assertEquals("Creative", game.now());
    }
}
