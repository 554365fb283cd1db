// Stand-in for the game: a key binding, which counts the presses of its key once registered.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_304 {
    public static final Set<class_304> REGISTERED = new LinkedHashSet<>();

    private final int keyCode;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int keyCode, class_11900 category) {
        this.keyCode = keyCode;
    }

    /** The client hands each key press on to the registered bindings. */
    static void press(int keyCode) {
        REGISTERED.stream().filter(binding -> binding.keyCode == keyCode).forEach(binding -> binding.timesPressed++);
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
