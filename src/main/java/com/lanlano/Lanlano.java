/*
 * Client entry point: at start-up it loads the shared MusicController and registers a key binding
 * that defaults to GLFW P under the mod's own category. It then hooks an end-of-tick handler that
 * opens LanlanoScreen while the binding's check returns true and ticks the music.
 */
package com.lanlano;

import com.lanlano.client.LanlanoScreen;
import com.lanlano.music.MusicController;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public final class Lanlano implements ClientModInitializer {
    public static final String MOD_ID = "lanlano";
    public static final MusicController MUSIC = new MusicController();

    private static final class_304.class_11900 CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, MOD_ID));
    private static final class_304 OPEN_MENU = new class_304(
        "key.lanlano.open_menu",
        class_3675.class_307.field_1668,
        GLFW.GLFW_KEY_P,
        CATEGORY
    );

    @Override
    public void onInitializeClient() {
        // reload runs before the tick handler exists, so the first tick already sees loaded config
        // and tracks.
        MUSIC.reload();
        KeyBindingHelper.registerKeyBinding(OPEN_MENU);
        ClientTickEvents.END_CLIENT_TICK.register(this::clientTick);
    }

    private void clientTick(class_310 minecraft) {
        while (OPEN_MENU.method_1436()) {
            minecraft.method_1507(new LanlanoScreen());
        }

        // MUSIC.tick runs only while both fields are set, so no playlist switching or track
        // advancing happens otherwise.
        if (minecraft.field_1687 != null && minecraft.field_1724 != null) {
            MUSIC.tick(minecraft);
        }
    }
}
