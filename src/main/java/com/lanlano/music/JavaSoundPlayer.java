package com.lanlano.music;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays one file at a time on the default device. Files are decoded to 16-bit signed PCM, and the
 * volume and fades scale the samples before they are written, so both act on the playing line.
 */
public final class JavaSoundPlayer {
    private Playback current;
    private volatile float volume = 1.0F;
    private volatile boolean fade;

    /**
     * Called on the loader thread. The stream plays on a daemon thread of its own; onFinished runs
     * once when it ends by itself while isCurrent still holds.
     */
    public boolean play(Path file, Runnable onFinished, BooleanSupplier isCurrent) {
        Playback playback;
        AudioInputStream stream = null;
        try {
            stream = AudioSystem.getAudioInputStream(file.toFile());
            float rate = stream.getFormat().getSampleRate();
            int channels = stream.getFormat().getChannels();
            AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, rate, 16, channels, channels * 2, rate, false);
            stream = AudioSystem.getAudioInputStream(pcm, stream);
            SourceDataLine line = AudioSystem.getSourceDataLine(pcm);
            // A fifth of a second of buffer, so volume changes are heard soon after they are made.
            line.open(pcm, pcm.getFrameSize() * Math.round(rate / 5));
            playback = new Playback(stream, line, onFinished, isCurrent, fade);
        } catch (Exception undecodable) {
            closeQuietly(stream);
            return false;
        }
        synchronized (this) {
            // A request that went stale while loading never starts.
            if (!isCurrent.getAsBoolean()) {
                playback.release();
                return false;
            }
            close();
            current = playback;
            playback.line.start();
        }
        Thread thread = new Thread(playback, "Lanlano Audio");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    public synchronized void pause() {
        if (current != null) {
            current.paused = true;
            current.line.stop();
        }
    }

    public synchronized void resume() {
        if (current != null) {
            current.paused = false;
            current.line.start();
            notifyAll();
        }
    }

    public synchronized void close() {
        if (current != null) {
            current.release();
            current = null;
            notifyAll();
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setFade(boolean fade) {
        this.fade = fade;
    }

    private static void closeQuietly(AudioInputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
    }

    private final class Playback implements Runnable {
        private final AudioInputStream stream;
        private final SourceDataLine line;
        private final Runnable onFinished;
        private final BooleanSupplier isCurrent;
        private final boolean fade;
        private final float frameRate;
        private final int frameSize;
        private final long frameLength;
        private volatile boolean closed;
        private volatile boolean paused;

        Playback(AudioInputStream stream, SourceDataLine line, Runnable onFinished, BooleanSupplier isCurrent, boolean fade) {
            this.stream = stream;
            this.line = line;
            this.onFinished = onFinished;
            this.isCurrent = isCurrent;
            this.fade = fade;
            this.frameRate = stream.getFormat().getFrameRate();
            this.frameSize = stream.getFormat().getFrameSize();
            this.frameLength = stream.getFrameLength();
        }

        @Override
        public void run() {
            byte[] buffer = new byte[frameSize * Math.max(1, Math.round(frameRate / 20))];
            long frame = 0;
            try {
                for (int read = stream.read(buffer); read > 0 && !closed; read = stream.read(buffer)) {
                    scale(buffer, read, frame);
                    frame += read / frameSize;
                    for (int written = 0; written < read && awaitResume(); ) {
                        written += line.write(buffer, written, read - written);
                    }
                }
                // A pause during the drain stops it early; it drains again once resumed.
                do {
                    line.drain();
                } while (paused && awaitResume());
            } catch (Exception endedEarly) {
                // A decoder that fails mid-stream, or a stream closed under it, ends the track here.
            }
            boolean ended;
            synchronized (JavaSoundPlayer.this) {
                ended = !closed && isCurrent.getAsBoolean();
                release();
                if (current == this) {
                    current = null;
                }
            }
            if (ended) {
                onFinished.run();
            }
        }

        /** Waits while paused; false once closed. */
        private boolean awaitResume() throws InterruptedException {
            synchronized (JavaSoundPlayer.this) {
                while (paused && !closed) {
                    JavaSoundPlayer.this.wait();
                }
                return !closed;
            }
        }

        private void scale(byte[] buffer, int length, long firstFrame) {
            float level = volume;
            for (int i = 0; i + 1 < length; i += 2) {
                float gain = fade ? level * fadeGain(firstFrame + i / frameSize) : level;
                int sample = Math.round((short) (buffer[i] & 0xFF | buffer[i + 1] << 8) * gain);
                buffer[i] = (byte) sample;
                buffer[i + 1] = (byte) (sample >> 8);
            }
        }

        /** Rises from silence over the first second, and falls over the last where the length is known. */
        private float fadeGain(long frame) {
            float gain = Math.min(1.0F, frame / frameRate);
            if (frameLength != AudioSystem.NOT_SPECIFIED) {
                gain = Math.min(gain, (frameLength - frame) / frameRate);
            }
            return Math.max(0.0F, gain);
        }

        /** Called with the player's lock held. */
        private void release() {
            closed = true;
            line.stop();
            line.flush();
            line.close();
            closeQuietly(stream);
        }
    }
}
