// Stand-in for the game's music manager: after some seconds without music it starts the game's own
// music through the sound manager, until it is told to stop.
package net.minecraft;

public final class MusicManager {
    private static final int IDLE_TICKS = 100;
    private static final class_2960 GAME_MUSIC = class_2960.method_60655("minecraft", "music.game");

    private final SoundManager sounds;
    private class_1113 currentMusic;
    private int idleTicks;

    MusicManager(SoundManager sounds) {
        this.sounds = sounds;
    }

    void tick() {
        if (currentMusic == null && ++idleTicks >= IDLE_TICKS) {
            currentMusic = new class_1109(GAME_MUSIC, class_3419.field_15253, 1.0F, 1.0F, class_1113.method_43221(),
                false, 0, class_1113.class_1114.field_5478, 0.0, 0.0, 0.0, true);
            sounds.method_4873(currentMusic);
        }
    }

    public void method_4859() {
        if (currentMusic != null) {
            sounds.method_4870(currentMusic);
            currentMusic = null;
        }
        idleTicks = 0;
    }
}
