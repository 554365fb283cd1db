// Stand-in for the game: a sound instance, as the sound manager plays it.
package net.minecraft;

import java.util.Random;

public interface class_1113 {
    class_2960 method_4775();

    static Random method_43221() {
        return new Random();
    }

    enum class_1114 {
        field_5478
    }
}
