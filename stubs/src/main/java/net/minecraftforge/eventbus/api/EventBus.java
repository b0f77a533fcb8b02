// Stand-in for Forge's event bus: static handlers of a class, instance handlers of an object, and
// listeners, called by event type (subtypes too) in priority order; a cancelled event reaches only
// handlers that receive cancelled events.
package net.minecraftforge.eventbus.api;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Handler(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {}

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            method.setAccessible(true);
            // The first parameter type is taken unchecked; Forge rejects a handler unless it has
            // exactly one parameter that is an Event.
            add(subscribe.priority(), subscribe.receiveCanceled(), method.getParameterTypes()[0], event -> {
                try {
                    method.invoke(statics ? null : target, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Listener<T> consumer) {
        try {
            Method writeReplace = consumer.getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            // The event type is read from the lambda's serialized form, so only lambdas and method
            // references work; Forge resolves it from any Consumer.
            String signature = ((SerializedLambda) writeReplace.invoke(consumer)).getInstantiatedMethodType();
            String name = signature.substring(2, signature.indexOf(';')).replace('/', '.');
            Class<?> type = Class.forName(name, false, consumer.getClass().getClassLoader());
            add(EventPriority.NORMAL, false, type, event -> consumer.accept((T) event));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot read the event type of " + consumer, e);
        }
    }

    private void add(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {
        handlers.add(new Handler(priority, receiveCanceled, type, call));
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    @Override
    public boolean post(Event event) {
        for (Handler handler : handlers) {
            if (handler.type().isInstance(event) && (!event.isCanceled() || handler.receiveCanceled())) {
                handler.call().accept(event);
            }
        }
        return event.isCanceled();
    }
}
