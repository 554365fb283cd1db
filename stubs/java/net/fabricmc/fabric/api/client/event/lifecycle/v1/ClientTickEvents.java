// Stand-in for Fabric API: the end-of-tick event, fired by the client at the end of each tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_310;

public final class ClientTickEvents {
    public static final Event END_CLIENT_TICK = new Event();

    private ClientTickEvents() {
    }

    public interface EndTick {
        void onEndTick(class_310 client);
    }

    public static final class Event {
        private final List<EndTick> handlers = new CopyOnWriteArrayList<>();

        public void register(EndTick handler) {
            handlers.add(handler);
        }

        public void fire(class_310 client) {
            handlers.forEach(handler -> handler.onEndTick(client));
        }
    }
}
