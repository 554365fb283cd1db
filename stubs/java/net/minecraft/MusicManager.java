// Stand-in for the game's music manager: after some seconds without music it starts the game's own
// music through the sound manager, until it is told to stop or the music ends. Its field goes by an
// intermediary-style name, as the game's fields do at run time.
package net.minecraft;

public final class MusicManager {
    private static final int IDLE_TICKS = 100;
    private static final class_2960 GAME_MUSIC = class_2960.method_60655("minecraft", "music.game");

    private final SoundManager sounds;
    private class_1113 field_5574;
    private int idleTicks;

    MusicManager(SoundManager sounds) {
        this.sounds = sounds;
    }

    void tick() {
        if (field_5574 != null && !sounds.method_4877(field_5574)) {
            field_5574 = null;
            idleTicks = 0;
        }
        if (field_5574 == null && ++idleTicks >= IDLE_TICKS) {
            field_5574 = new class_1109(GAME_MUSIC, class_3419.field_15253, 1.0F, 1.0F, class_1113.method_43221(),
                false, 0, class_1113.class_1114.field_5478, 0.0, 0.0, 0.0, true);
            sounds.method_4873(field_5574);
        }
    }

    public void method_4859() {
        if (field_5574 != null) {
            sounds.method_4870(field_5574);
            field_5574 = null;
        }
        idleTicks = 0;
    }
}
