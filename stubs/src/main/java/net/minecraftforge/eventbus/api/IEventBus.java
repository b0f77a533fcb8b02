// Stand-in for Forge's IEventBus. addListener takes a serializable Consumer so that the bus can
// read the event type that the lambda or method reference takes.
package net.minecraftforge.eventbus.api;

import java.io.Serializable;
import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);

    <T extends Event> void addListener(Listener<T> consumer);

    boolean post(Event event);

    interface Listener<T> extends Consumer<T>, Serializable {}
}
