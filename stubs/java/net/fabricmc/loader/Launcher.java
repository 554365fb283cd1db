// Stand-in for the game's launcher and Fabric Loader: loads the client mod that fabric.mod.json names,
// puts the player in a world and shows the client in a window at GUI scale 2, 20 ticks a second on the
// Swing event thread, which is the client thread.
// Arguments: the run directory (default run/) and the biome the player stands in (default minecraft:plains).
package net.fabricmc.loader;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import org.lwjgl.glfw.GLFW;

public final class Launcher {
    private static final int SCALE = 2;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        File runDirectory = new File(args.length > 0 ? args[0] : "run");
        class_2960 biome = class_2960.method_60654(args.length > 1 ? args[1] : "minecraft:plains");
        SwingUtilities.invokeAndWait(() -> {
            class_310 client = new class_310(runDirectory);
            loadMods();
            client.joinWorld(class_2960.method_60655("minecraft", "overworld"), biome);
            open(client, biome);
        });
    }

    /** Reads fabric.mod.json and the mod's translations, then runs its client entrypoints. */
    public static void loadMods() {
        try (Reader modJson = resource("fabric.mod.json")) {
            JsonObject mod = JsonParser.parseReader(modJson).getAsJsonObject();
            try (Reader language = resource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json")) {
                class_2561.addTranslations(new Gson().fromJson(language, new TypeToken<Map<String, String>>() { }.getType()));
            }
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                Object initializer = Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
                ((ClientModInitializer) initializer).onInitializeClient();
            }
        } catch (Exception failure) {
            throw new IllegalStateException("Could not load the mod", failure);
        }
    }

    private static Reader resource(String name) {
        return new InputStreamReader(Launcher.class.getClassLoader().getResourceAsStream(name), StandardCharsets.UTF_8);
    }

    private static void open(class_310 client, class_2960 biome) {
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                Graphics2D graphics = (Graphics2D) g;
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                graphics.scale(SCALE, SCALE);
                // The world: sky over grass, and where the player stands.
                graphics.setColor(new Color(0x78A7FF));
                graphics.fillRect(0, 0, class_310.WIDTH, class_310.HEIGHT);
                graphics.setColor(new Color(0x5D9E3A));
                graphics.fillRect(0, class_310.HEIGHT * 2 / 3, class_310.WIDTH, class_310.HEIGHT / 3);
                graphics.setColor(Color.WHITE);
                graphics.setFont(graphics.getFont().deriveFont(8.0F));
                graphics.drawString(client.field_1687.method_27983().method_29177() + ", " + biome + " - press P", 6, 12);
                client.render(graphics);
            }
        };
        panel.setPreferredSize(new Dimension(class_310.WIDTH * SCALE, class_310.HEIGHT * SCALE));
        panel.setFocusable(true);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                // Window pixels are divided by the GUI scale of 2, so a press at (917, 295)
                // reaches the client as (458, 147); this integer division drops the half pixel,
                // where the game passes fractional GUI coordinates as doubles.
                client.mouseClicked(event.getX() / SCALE, event.getY() / SCALE, button(event));
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                client.mouseReleased(event.getX() / SCALE, event.getY() / SCALE, button(event));
            }

            @Override
            public void mouseDragged(MouseEvent event) {
                client.mouseDragged(event.getX() / SCALE, event.getY() / SCALE, button(event));
            }

            @Override
            public void mouseMoved(MouseEvent event) {
                client.mouseMoved(event.getX() / SCALE, event.getY() / SCALE);
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent event) {
                // AWT gives a positive rotation when the wheel turns toward the user, while the
                // game's vertical amount is positive for scrolling up, hence the sign change.
                client.mouseScrolled(event.getX() / SCALE, event.getY() / SCALE, -event.getPreciseWheelRotation());
            }
        };
        panel.addMouseListener(mouse);
        panel.addMouseMotionListener(mouse);
        panel.addMouseWheelListener(mouse);
        panel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                client.keyPressed(switch (event.getKeyCode()) {
                    case KeyEvent.VK_ESCAPE -> GLFW.GLFW_KEY_ESCAPE;
                    case KeyEvent.VK_ENTER -> GLFW.GLFW_KEY_ENTER;
                    case KeyEvent.VK_BACK_SPACE -> GLFW.GLFW_KEY_BACKSPACE;
                    // Only these three keys are translated; AWT and GLFW codes agree for letters
                    // and digits, such as P (80 in both), so those pass through unchanged, but
                    // other keys keep their AWT codes.
                    default -> event.getKeyCode();
                });
            }

            @Override
            public void keyTyped(KeyEvent event) {
                if (!Character.isISOControl(event.getKeyChar())) {
                    client.charTyped(event.getKeyChar());
                }
            }
        });
        JFrame frame = new JFrame("Stand-in game client");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setResizable(false);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        panel.requestFocusInWindow();
        new Timer(50, tick -> {
            client.tick();
            panel.repaint();
        }).start();
    }

    private static int button(MouseEvent event) {
        return SwingUtilities.isRightMouseButton(event) ? GLFW.GLFW_MOUSE_BUTTON_RIGHT
            : SwingUtilities.isMiddleMouseButton(event) ? GLFW.GLFW_MOUSE_BUTTON_MIDDLE : GLFW.GLFW_MOUSE_BUTTON_LEFT;
    }
}
