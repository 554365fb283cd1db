// Stand-in for the game: a text, literal or translated from the loaded mod's en_us.json, optionally
// formatted with a colour.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2561 {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private final String string;
    private class_124 formatting;

    private class_2561(String string) {
        this.string = string;
    }

    public static void addTranslations(Map<String, String> translations) {
        TRANSLATIONS.putAll(translations);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(TRANSLATIONS.getOrDefault(key, key));
    }

    public static class_2561 method_43470(String string) {
        return new class_2561(string);
    }

    public class_2561 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    public String getString() {
        return string;
    }

    /** The formatting's colour wins over the one the text is drawn with. */
    int color(int argb) {
        return formatting == null ? argb : argb & 0xFF000000 | formatting.color;
    }
}
