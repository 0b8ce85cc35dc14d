/*
 * Registry holding a process-wide ComponentInterface in a volatile static field; the constructor
 * rejects a null delegate.
 */
package app.registry;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import l1.q_2;

public class ComponentRegistry implements ComponentInterface {
    public static volatile ComponentInterface instance;

    public ComponentRegistry(q_2 delegate) {
        Objects.requireNonNull(delegate, "null reference");
        new ConcurrentHashMap<>();
    }
}
