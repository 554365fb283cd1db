// Stand-in for the game client: its run directory, the world and the player once one is joined, the
// open screen, the music and sound managers, and the tasks queued for the client thread. The launcher
// and the tests drive it through tick(), the input methods and render(), on the client thread.
package net.minecraft;

import java.awt.Graphics2D;
import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 implements Executor {
    /** The window's size in GUI pixels. */
    public static final int WIDTH = 480;
    public static final int HEIGHT = 300;

    private static class_310 running;

    public final File field_1697;
    public ClientWorld field_1687;
    public ClientWorld.Player field_1724;
    public class_437 screen;
    final class_327 textRenderer = new class_327();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(soundManager);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int mouseX;
    private int mouseY;

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        running = this;
    }

    public static class_310 method_1551() {
        return running;
    }

    public void joinWorld(class_2960 dimension, class_2960 biome) {
        field_1687 = new ClientWorld(new ClientWorld.Key(dimension), new ClientWorld.Key(biome));
        field_1724 = new ClientWorld.Player(new ClientWorld.BlockPos(0, 64, 0));
    }

    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }

    public MusicManager method_1538() {
        return musicManager;
    }

    public SoundManager method_1483() {
        return soundManager;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
        soundManager.tick();
        musicManager.tick();
        ClientTickEvents.END_CLIENT_TICK.fire(this);
    }

    /** Keys go to the open screen, or else to the registered key bindings. */
    public void keyPressed(int glfwKey) {
        if (screen != null) {
            screen.method_25404(new class_11908(glfwKey));
        } else {
            class_304.press(glfwKey);
        }
    }

    public void charTyped(int codePoint) {
        if (screen != null) {
            screen.method_25400(new class_11905(codePoint));
        }
    }

    public void mouseClicked(int x, int y, int button) {
        mouseMoved(x, y);
        if (screen != null) {
            screen.method_25402(new class_11909(x, y, button), false);
        }
    }

    public void mouseReleased(int x, int y, int button) {
        mouseMoved(x, y);
        if (screen != null) {
            screen.method_25406(new class_11909(x, y, button));
        }
    }

    public void mouseDragged(int x, int y, int button) {
        int dragX = x - mouseX;
        int dragY = y - mouseY;
        mouseMoved(x, y);
        if (screen != null) {
            screen.method_25403(new class_11909(x, y, button), dragX, dragY);
        }
    }

    public void mouseScrolled(int x, int y, double amount) {
        if (screen != null) {
            screen.method_25401(x, y, 0.0, amount);
        }
    }

    public void mouseMoved(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    /** Draws the open screen, if any, in GUI pixels. */
    public class_332 render(Graphics2D graphics) {
        class_332 context = new class_332(graphics);
        if (screen != null) {
            screen.method_25394(context, mouseX, mouseY, 0.0F);
        }
        return context;
    }
}
