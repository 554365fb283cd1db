// Stand-in for the game's utilities: the operating system, which here only announces the folder it is
// asked to open in the file manager, and keeps it.
package net.minecraft;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class class_156 {
    private static final OperatingSystem SYSTEM = new OperatingSystem();

    private class_156() {
    }

    public static OperatingSystem method_668() {
        return SYSTEM;
    }

    public static final class OperatingSystem {
        public final List<URI> opened = new ArrayList<>();

        public void method_673(URI folder) {
            opened.add(folder);
            System.out.println("[game] open in the file manager: " + folder);
        }
    }
}
