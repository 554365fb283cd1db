// Stand-in for the game's registries: the sound events, with a few of the game's music events in it.
package net.minecraft;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

public final class class_7923 {
    public static final SoundEvents field_41172 = new SoundEvents();

    private class_7923() {
    }

    public static final class SoundEvents {
        private final Map<class_2960, class_3414> events = new TreeMap<>();

        /**
         * Registers only these six sound events, unlike the game's sound event registry, which
         * holds every sound event the game defines.
         */
        private SoundEvents() {
            Stream.of("music.game", "music.creative", "music.overworld.deep_dark", "music.nether.basalt_deltas",
                    "music_disc.cat", "block.note_block.harp")
                .map(path -> class_2960.method_60655("minecraft", path))
                .forEach(id -> events.put(id, new class_3414(id)));
        }

        public class_3414 method_63535(class_2960 id) {
            return events.get(id);
        }

        public boolean method_10250(class_2960 id) {
            return events.containsKey(id);
        }

        public Set<class_2960> method_10235() {
            return events.keySet();
        }
    }
}
