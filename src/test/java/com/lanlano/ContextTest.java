/*
 * Checks, across one session, that the config's biome and dimension mappings switch the active
 * playlist and its first track as the player moves, and that where both match, the dimension
 * mapping decides.
 */
package com.lanlano;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContextTest {
    @TempDir
    Path run;

    @Test
    void dimensionAndBiomeMappingsSwitchThePlaylistAndTheDimensionWins() throws IOException {
        Game game = new Game(run).withConfig("""
            {"playlists": [{"name": "Desert", "tracks": ["sound:minecraft:music.game"]},
                           {"name": "Nether", "tracks": ["sound:minecraft:music_disc.cat"]}],
             "biomePlaylists": {"minecraft:desert": "Desert", "minecraft:basalt_deltas": "Desert"},
             "dimensionPlaylists": {"minecraft:the_nether": "Nether"}}
            """);
        game.start("minecraft:plains");
        // Plains has no mapping, so the default playlist stays active.
        assertEquals("All Songs", Lanlano.MUSIC.config().activePlaylist);

        game.enter("minecraft:overworld", "minecraft:desert");
        game.tick(1);
        assertEquals("Desert", Lanlano.MUSIC.config().activePlaylist);
        assertEquals("Game", Lanlano.MUSIC.currentTitle());

        // Basalt deltas maps to Desert but the nether maps to Nether, and Nether is expected, so
        // the dimension mapping takes precedence over the biome one.
        game.enter("minecraft:the_nether", "minecraft:basalt_deltas");
        game.tick(1);
        assertEquals("Nether", Lanlano.MUSIC.config().activePlaylist);
        assertEquals("Music Disc - Cat", Lanlano.MUSIC.currentTitle());
    }
}
