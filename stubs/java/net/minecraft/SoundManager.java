// Stand-in for the game's sound manager: it renders nothing, but keeps and announces the game sounds
// that are playing, and whether they are paused. Having no sound data, it lets each sound end after
// ten seconds of unpaused ticks.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SoundManager {
    private static final int LENGTH_TICKS = 200;

    public final List<class_1113> playing = new ArrayList<>();
    public boolean paused;
    private final Map<class_1113, Integer> ticksLeft = new HashMap<>();

    public void method_4873(class_1113 sound) {
        playing.add(sound);
        ticksLeft.put(sound, LENGTH_TICKS);
        System.out.println("[game] sound starts: " + sound.method_4775());
    }

    public void method_4870(class_1113 sound) {
        ticksLeft.remove(sound);
        if (playing.remove(sound)) {
            System.out.println("[game] sound stops: " + sound.method_4775());
        }
    }

    public boolean method_4877(class_1113 sound) {
        return playing.contains(sound);
    }

    public void method_71939() {
        paused = true;
    }

    public void method_4880() {
        paused = false;
    }

    void tick() {
        if (paused) {
            return;
        }
        for (class_1113 sound : List.copyOf(playing)) {
            if (ticksLeft.merge(sound, -1, Integer::sum) <= 0) {
                ticksLeft.remove(sound);
                playing.remove(sound);
                System.out.println("[game] sound ends: " + sound.method_4775());
            }
        }
    }
}
