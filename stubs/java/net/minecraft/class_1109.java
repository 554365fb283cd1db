// Stand-in for the game: a plain sound instance; only its id is kept, since nothing is rendered.
package net.minecraft;

import java.util.Random;

public class class_1109 implements class_1113 {
    private final class_2960 id;

    public class_1109(class_2960 id, class_3419 category, float volume, float pitch, Random random, boolean repeat,
            int delay, class_1113.class_1114 attenuation, double x, double y, double z, boolean relative) {
        this.id = id;
    }

    @Override
    public class_2960 method_4775() {
        return id;
    }
}
