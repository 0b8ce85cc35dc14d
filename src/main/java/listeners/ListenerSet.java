package listeners;

import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.functions.Function1;

/**
 * A set of listeners of one type; dispatch applies an event to each of them.
 */
public final class ListenerSet {
    public final Class<?> type;
    private final CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>();

    public ListenerSet(Class<?> type) {
        this.type = type;
    }

    public void add(Object listener) {
        listeners.add(type.cast(listener));
    }

    public void remove(Object listener) {
        listeners.remove(listener);
    }

    public void dispatch(Function1<Object, ?> event) {
        for (Object listener : listeners) {
            event.invoke(listener);
        }
    }
}
