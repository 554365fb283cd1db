/*
 * Drives a whole client session for the tests: a class_310 on a temporary run directory, mod
 * loading, moving between dimensions and biomes, ticking, and clicking or typing on whatever is
 * rendered. Text is found by rendering a frame off-screen and matching the drawn strings, and
 * clicks land on a string's centre. Audio checks read PLAYED, which the constructor deletes, so
 * each session's waits see only its own output.
 */
package com.lanlano;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.lwjgl.glfw.GLFW;

/**
 * A player's session on the launcher's own path: the stand-in client on a run directory, the mod
 * loaded from fabric.mod.json, and the player in the overworld. The test thread is the client
 * thread. Each test class runs in a JVM of its own, since the mod keeps one MusicController.
 */
final class Game {
    /**
     * Relative to the working directory rather than the run directory, so every session in the JVM
     * shares it.
     */
    static final Path PLAYED = Path.of("target", "played.raw");

    final class_310 client;
    final Path music;
    private final Path run;

    Game(Path run) {
        this.run = run;
        this.music = run.resolve("lanlano_music");
        this.client = new class_310(run.toFile());
        try {
            // Without this delete, played() could return an earlier test's samples and satisfy
            // awaitPlayedPeak before anything has played.
            Files.deleteIfExists(PLAYED);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    Game start(String biome) {
        // The tests call withConfig before start, so the file is in place when the mods load.
        Launcher.loadMods();
        enter("minecraft:overworld", biome);
        tick(1);
        return this;
    }

    Game withConfig(String json) throws IOException {
        Files.createDirectories(run.resolve("config"));
        Files.writeString(run.resolve("config/lanlano.json"), json);
        return this;
    }

    void enter(String dimension, String biome) {
        client.joinWorld(class_2960.method_60654(dimension), class_2960.method_60654(biome));
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            client.tick();
        }
    }

    void tickUntil(BooleanSupplier done) {
        // Ten seconds of wall-clock time, checked before each tick, so a condition that never
        // holds fails the test instead of hanging it.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out");
            }
            client.tick();
            // The 10 ms pause between ticks gives the audio thread time to reach the end of a
            // track.
            sleep();
        }
    }

    void openMenu() {
        client.keyPressed(GLFW.GLFW_KEY_P);
        // The tests inspect the screen only after this tick.
        tick(1);
    }

    List<class_332.Text> texts() {
        // A fresh frame is rendered on each call, so the result reflects the screen as it is now.
        return client.render(new BufferedImage(class_310.WIDTH, class_310.HEIGHT, BufferedImage.TYPE_INT_ARGB).createGraphics()).texts;
    }

    boolean shows(String text) {
        return texts().stream().anyMatch(drawn -> drawn.text().equals(text));
    }

    /** The text as shown, or cut to fit with "...". */
    class_332.Text find(String text) {
        // For example, a drawn "Music Disc..." matches "Music Disc - Cat", because the wanted text
        // starts with "Music Disc"; the first match in drawing order wins, and no match raises an
        // AssertionError naming the text.
        return texts().stream()
            .filter(drawn -> drawn.text().equals(text) || drawn.text().endsWith("...") && text.startsWith(drawn.text().substring(0, drawn.text().length() - 3)))
            .findFirst().orElseThrow(() -> new AssertionError("Not shown: " + text));
    }

    void click(String label) {
        click(label, 0);
    }

    void click(String label, int button) {
        class_332.Text drawn = find(label);
        // Aims at the string's horizontal centre, four pixels below its y.
        click(drawn.centreX(), drawn.y() + 4, button);
    }

    void click(int x, int y, int button) {
        // Sends both a press and a release.
        client.mouseClicked(x, y, button);
        client.mouseReleased(x, y, button);
    }

    void type(String text) {
        // Each code point is one charTyped call, so characters outside the basic plane arrive
        // whole.
        text.codePoints().forEach(client::charTyped);
    }

    String now() {
        // Takes the first drawn line that starts with "Now: " and drops those five characters;
        // throws if no such line is drawn.
        return texts().stream().map(class_332.Text::text).filter(text -> text.startsWith("Now: ")).findFirst().orElseThrow().substring(5);
    }

    JsonObject config() {
        try {
            // Read from disk on each call, so it reflects what the mod last saved.
            return JsonParser.parseString(Files.readString(run.resolve("config/lanlano.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    String playlist(String name) {
        for (var playlist : config().getAsJsonArray("playlists")) {
            if (playlist.getAsJsonObject().get("name").getAsString().equals(name)) {
                // Returns the tracks array as compact JSON text, such as ["a.wav","Rock/b.wav"],
                // which the tests compare as strings; null when no playlist has the name.
                return playlist.getAsJsonObject().get("tracks").toString();
            }
        }
        return null;
    }

    /** Writes a 440 Hz tone of the given peak as 8 kHz mono 16-bit audio. */
    static Path tone(Path file, AudioFileFormat.Type type, double seconds, int peak) {
        // For example, 0.3 seconds gives 2400 frames, each one little-endian two-byte sample,
        // matching the signed little-endian format below.
        int frames = (int) (seconds * 8000);
        ByteBuffer samples = ByteBuffer.allocate(frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < frames; i++) {
            // For peak 2000, the samples swing between about -2000 and 2000, so the largest
            // absolute sample is close to the peak.
            samples.putShort((short) Math.round(peak * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        }
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        try {
            Files.createDirectories(file.getParent());
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples.array()), format, frames), type, file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    static Path wav(Path file) {
        // The tone used for ordinary tracks: 0.3 seconds, peaking at 8000.
        return tone(file, AudioFileFormat.Type.WAVE, 0.3, 8000);
    }

    /** What the test sound card was last given, as 16-bit samples. */
    static short[] played() {
        try {
            // Little-endian, matching the 16-bit signed PCM that the player writes.
            ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(PLAYED)).order(ByteOrder.LITTLE_ENDIAN);
            short[] samples = new short[bytes.remaining() / 2];
            bytes.asShortBuffer().get(samples);
            return samples;
        } catch (IOException e) {
            // A missing or unreadable file reads as no samples, so waits keep polling instead of
            // failing.
            return new short[0];
        }
    }

    static int peak(short[] samples, int from, int to) {
        int peak = 0;
        // Bounds are clamped to the array, so a negative from or a to past the end is accepted; an
        // empty range gives 0.
        for (int i = Math.max(0, from); i < Math.min(to, samples.length); i++) {
            peak = Math.max(peak, Math.abs(samples[i]));
        }
        return peak;
    }

    /** Waits, without ticking, until the sound card's last track peaks near the given level. */
    static void awaitPlayedPeak(int level) {
        long deadline = System.currentTimeMillis() + 10_000;
        // Passes within a tenth of the level either way: for 6000, any peak from 5400 to 6600.
        while (Math.abs(peak(played(), 0, Integer.MAX_VALUE) - level) > level / 10) {
            assertTrue(System.currentTimeMillis() < deadline, "Timed out waiting for a track at " + level);
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
