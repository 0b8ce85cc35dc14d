/*
 * A single java.util.Random, created once when the class loads and shared by its callers.
 */
package app.ipc;

import java.util.Random;

public final class RandomHolder {
    public static final Random RANDOM = new Random();
}
