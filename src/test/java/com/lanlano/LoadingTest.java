/*
 * Checks what a first load leaves on disk: a config with default settings, a folder for the active
 * playlist, and All Songs holding the scanned files, subfolder files by their relative path, ahead
 * of the game's music entries.
 */
package com.lanlano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {
    @TempDir
    Path run;

    @Test
    void loadingWritesDefaultsMakesTheFoldersAndScansTracks() {
        Game game = new Game(run);
        Game.wav(game.music.resolve("Rock/b.wav"));
        Game.wav(game.music.resolve("a.wav"));
        game.start("minecraft:plains");

        JsonObject config = game.config();
        assertEquals(1.0, config.get("volume").getAsDouble());
        assertTrue(config.get("fadeBetweenTracks").getAsBoolean());
        assertEquals("Blue", config.get("theme").getAsString());
        assertEquals("#315879", config.get("customThemeColor").getAsString());
        assertEquals("All Songs", config.get("activePlaylist").getAsString());
        assertTrue(Files.isDirectory(game.music.resolve("All Songs")));
        // The game entries follow the files in id order, and Minecraft Music holds the same
        // entries on their own.
        String gameMusic = "\"sound:minecraft:music.creative\",\"sound:minecraft:music.game\",\"sound:minecraft:music.nether.basalt_deltas\","
            + "\"sound:minecraft:music.overworld.deep_dark\",\"sound:minecraft:music_disc.cat\"";
        assertEquals("[\"a.wav\",\"Rock/b.wav\"," + gameMusic + "]", game.playlist("All Songs"));
        assertEquals("[" + gameMusic + "]", game.playlist("Minecraft Music"));
        // The managed playlists join the config after the folders are made, so the second load makes this one.
        game.openMenu();
        assertTrue(Files.isDirectory(game.music.resolve("Minecraft Music")));
    }
}
