// Stand-in for the game's sound manager: it renders nothing, but keeps and announces the game sounds
// that are playing, and whether they are paused.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class SoundManager {
    public final List<class_1113> playing = new ArrayList<>();
    public boolean paused;

    public void method_4873(class_1113 sound) {
        playing.add(sound);
        System.out.println("[game] sound starts: " + sound.method_4775());
    }

    public void method_4870(class_1113 sound) {
        if (playing.remove(sound)) {
            System.out.println("[game] sound stops: " + sound.method_4775());
        }
    }

    public void method_71939() {
        paused = true;
    }

    public void method_4880() {
        paused = false;
    }
}
