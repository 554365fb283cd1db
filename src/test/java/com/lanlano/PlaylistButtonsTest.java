/*
 * Exercises the playlist controls: cycling the active playlist, creating numbered playlists with
 * folders, deleting, renaming with empty, clashing and cancelled names, moving a song into a
 * playlist's folder, and opening a folder. Each step's effect is checked on disk or in the saved
 * config.
 */
package com.lanlano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_156;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class PlaylistButtonsTest {
    @TempDir
    Path run;

    @Test
    void playlistButtonsCycleCreateDeleteRenameMoveAndOpen() {
        Game game = new Game(run);
        Game.wav(game.music.resolve("a.wav"));
        game.start("minecraft:plains");
        game.openMenu();

        game.click("Playlist: All Songs");
        game.click("Playlist: Minecraft Music");
        game.click("New");
        game.click("New");
        assertTrue(Files.isDirectory(game.music.resolve("Playlist 2")));
        game.click("Delete");
        game.click("Delete");
        // After two New and two Delete clicks, only Playlist 2 is gone.
        assertEquals(List.of("All Songs", "Minecraft Music", "Playlist 1"), Lanlano.MUSIC.playlistNames());

        game.click("Playlist: All Songs");
        game.click("Playlist: Minecraft Music");
        // The file is written straight into the folder, so the rename below has to carry it along.
        Game.wav(game.music.resolve("Playlist 1/x.wav"));
        // An empty name and the existing name All Songs are both refused, and Cancel keeps the old
        // name, as the label check below shows.
        rename(game, "", "Save");
        rename(game, "All Songs", "Save");
        rename(game, "Chill", "Cancel");
        assertTrue(game.shows("Playlist: Playlist 1"));
        rename(game, "Chill", "Save");
        // A saved rename moves the folder, and the track's id changes with it, from Playlist
        // 1/x.wav to Chill/x.wav.
        assertFalse(Files.exists(game.music.resolve("Playlist 1")));
        assertEquals("[\"Chill/x.wav\"]", game.playlist("Chill"));

        // Chill is the last playlist, so cycling past it wraps back to All Songs, where a is
        // listed.
        game.click("Playlist: Chill");
        game.click("a");
        // Move Song puts the selected file in Chill's folder and appends its new id to Chill's
        // list.
        game.click("Move Song");
        assertTrue(Files.exists(game.music.resolve("Chill/a.wav")));
        assertEquals("[\"Chill/x.wav\",\"Chill/a.wav\"]", game.playlist("Chill"));

        game.click("Open Folder");
        List<?> opened = class_156.method_668().opened;
        // The opened folder is that of All Songs, the playlist active after the wrap above.
        assertEquals(game.music.resolve("All Songs").toUri(), opened.get(opened.size() - 1));
    }

    private static void rename(Game game, String name, String button) {
        game.click("Rename");
        // Ten backspaces clear names of up to ten characters, such as "Playlist 1".
        for (int i = 0; i < 10; i++) {
            game.client.keyPressed(GLFW.GLFW_KEY_BACKSPACE);
        }
        game.type(name);
        game.click(button);
    }
}
