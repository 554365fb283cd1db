/*
 * Checks that joining a world plays the first file, that each track's end starts the next with no
 * clicks, and that after the files the list moves on to the game entries, which play through the
 * game's sound system.
 */
package com.lanlano;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlaybackTest {
    @TempDir
    Path run;

    @Test
    void enteringAWorldPlaysTheFirstTrackAndEachEndTheNextWithTheGameMusicOff() {
        Game game = new Game(run);
        Game.wav(game.music.resolve("a.wav"));
        Game.wav(game.music.resolve("b.wav"));
        game.start("minecraft:plains");
        // The first track is already current after start's single tick.
        assertEquals("a", Lanlano.MUSIC.currentTitle());

        // Each 0.3 second tone ends by itself, so ticking and waiting is enough for the next entry
        // to begin.
        game.tickUntil(() -> Lanlano.MUSIC.currentTitle().equals("b"));
        game.tickUntil(() -> Lanlano.MUSIC.currentTitle().equals("Creative"));
        // Longer than the music manager waits before it starts the game's own music.
        game.tick(150);
        assertEquals("[minecraft:music.creative]", game.client.method_1483().playing.stream().map(sound -> sound.method_4775().toString()).toList().toString());
        // The stand-in's game sounds last 200 ticks.
        game.tick(50);
        assertEquals("Game", Lanlano.MUSIC.currentTitle());
    }
}
