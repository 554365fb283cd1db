/*
 * Checks rules beneath the menus, each on a fresh client and run directory: how the config loader
 * repairs bad or broken files, how folder names are made valid, how scanned files become ids and
 * titles, that shuffle avoids the current entry, how a rename merges folders, and when the player
 * calls onFinished.
 */
package com.lanlano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanlano.music.JavaSoundPlayer;
import com.lanlano.music.LanlanoConfig;
import com.lanlano.music.MusicController;
import com.lanlano.music.PlaybackMode;
import com.lanlano.music.Track;
import com.lanlano.music.TrackLibrary;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on, each through a client of its own on a fresh run directory. */
class RulesTest {
    @TempDir
    Path run;
    Path music;

    /**
     * LanlanoConfig.load and the controller are given no directory, yet the tests expect their
     * files under this run directory once this client has been built.
     */
    @BeforeEach
    void client() {
        new class_310(run.toFile());
        music = run.resolve("lanlano_music");
    }

    @Test
    void configRepairsAHandEditedFile() throws IOException {
        Path file = run.resolve("config/lanlano.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, """
            {"volume": 1.5, "theme": "", "customThemeColor": "a1b2c3", "activePlaylist": " ",
             "playlists": [{"name": "Mine", "tracks": []}],
             "dimensionPlaylists": {"minecraft:overworld": "All Songs", "minecraft:the_end": "Mine"}}
            """);
        LanlanoConfig config = LanlanoConfig.load();
        // A volume of 1.5 is brought back to 1.0.
        assertEquals(1.0F, config.volume);
        // A blank theme falls back to Blue.
        assertEquals("Blue", config.theme);
        // A colour without a leading # gains one.
        assertEquals("#a1b2c3", config.customThemeColor);
        assertEquals("All Songs", config.activePlaylist);
        // The file's own playlists come first, and All Songs, missing from the file, is added
        // after them.
        assertEquals(List.of("Mine", "All Songs"), config.playlists.stream().map(playlist -> playlist.name).toList());
        // The overworld entry, which points at All Songs, is dropped, while the one pointing at
        // Mine stays.
        assertEquals(Map.of("minecraft:the_end", "Mine"), config.dimensionPlaylists);

        Files.writeString(file, "{\"customThemeColor\": \"#12345\"}");
        // Five hex digits are not a valid colour, so the default comes back.
        assertEquals("#315879", LanlanoConfig.load().customThemeColor);

        Files.writeString(file, "");
        assertEquals("All Songs", LanlanoConfig.load().playlists.get(0).name);

        Files.writeString(file, "{\"volume\": 0.5, \"playlists\": [");
        // Truncated JSON is not partly read: the 0.5 is lost and the default 1.0 is used.
        assertEquals(1.0F, LanlanoConfig.load().volume);
    }

    @Test
    void safeFolderNameReplacesWhatFileNamesCannotHold() {
        // The slash and the colon each become an underscore, and the space stays.
        assertEquals("Rock_Pop_ 80s", LanlanoConfig.safeFolderName("Rock/Pop: 80s"));
        assertEquals("Playlist", LanlanoConfig.safeFolderName("   "));
        assertEquals("Playlist", LanlanoConfig.safeFolderName(null));
    }

    @Test
    void trackLibraryIdsArePathsInTheFolderAndTitlesDropTheExtension() throws IOException {
        // Scanning a missing folder creates it and returns an empty list.
        assertEquals(List.of(), TrackLibrary.scan(music));
        assertTrue(Files.isDirectory(music));
        Files.createDirectories(music.resolve("Sub"));
        Files.createFile(music.resolve("Sub/song.live.MP3"));
        Files.createFile(music.resolve(".wav"));
        Files.createFile(music.resolve("cover.png"));
        // A name that is only an extension keeps it as its title, otherwise only the last
        // extension is dropped, so song.live.MP3 becomes song.live; cover.png is left out.
        assertEquals(List.of(new Track(".wav", ".wav", music.resolve(".wav")),
            new Track("Sub/song.live.MP3", "song.live", music.resolve("Sub/song.live.MP3"))), TrackLibrary.scan(music));
    }

    @Test
    void shuffleNeverRepeatsTheCurrentEntry() {
        MusicController controller = new MusicController();
        controller.reload();
        controller.setMode(PlaybackMode.SHUFFLE);
        controller.playFirstAvailable();
        // A hundred steps give a repeat every chance to appear.
        for (int i = 0; i < 100; i++) {
            Optional<String> previous = controller.currentId();
            controller.next();
            assertNotEquals(previous, controller.currentId());
        }
    }

    @Test
    void renameMergesIntoAnExistingFolderNumberingClashesAndMovingIds() throws IOException {
        MusicController controller = new MusicController();
        controller.reload();
        controller.createPlaylist();
        // Files made directly on disk become ids only at the reload below.
        Files.createFile(music.resolve("Playlist 1/song.wav"));
        Files.createDirectories(music.resolve("Mix"));
        Files.createFile(music.resolve("Mix/song.wav"));
        Files.createFile(music.resolve("Mix/song (1).wav"));
        controller.reload();

        // Mix already holds song.wav and song (1).wav, so the moved song.wav takes the next free
        // number, song (2).wav, and the emptied Playlist 1 folder is removed.
        controller.renameActivePlaylist("Mix");
        assertFalse(Files.exists(music.resolve("Playlist 1")));
        assertTrue(Files.exists(music.resolve("Mix/song (2).wav")));
        // Mix's own files keep their order, and the moved file joins at the end under its new id.
        assertEquals(List.of("Mix/song.wav", "Mix/song (1).wav", "Mix/song (2).wav"), controller.activeQueue());
    }

    @Test
    void playerCallsOnFinishedOnlyWhenAPlaybackEndsByItself() throws InterruptedException {
        Path tone = Game.wav(music.resolve("a.wav"));
        JavaSoundPlayer player = new JavaSoundPlayer();
        AtomicInteger closedOrStale = new AtomicInteger();
        AtomicInteger ended = new AtomicInteger();
        assertTrue(player.play(tone, closedOrStale::incrementAndGet, () -> true));
        // Closed before the tone can end, so this playback must not call back.
        player.close();
        // isCurrent is false from the start, so play returns false and nothing plays.
        assertFalse(player.play(tone, closedOrStale::incrementAndGet, () -> false));
        assertTrue(player.play(tone, ended::incrementAndGet, () -> true));
        // Waits up to about five seconds for the 0.3 second tone to end by itself.
        for (int i = 0; i < 500 && ended.get() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, ended.get());
        // Neither the closed nor the stale playback called onFinished.
        assertEquals(0, closedOrStale.get());
    }
}
