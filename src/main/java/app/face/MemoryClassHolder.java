package app.face;

import libcore.io.Memory;

/** Gives access to the {@code libcore.io.Memory} class. */
public final class MemoryClassHolder {
  public static final int ZERO = 0;

  static {
    Class<Memory> memoryType = Memory.class;
  }

  public static Class<?> memoryClass() {
    return Memory.class;
  }
}
