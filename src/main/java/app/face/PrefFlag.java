/*
 * Base for a typed flag with a name and a default value, held against a FlagFactory store. A
 * subclass turns a stored raw value into T through read. cacheIndex starts at -1 and cachedValue
 * is volatile, so both can be written and read across threads.
 */
package app.face;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;

import support.ModeHolder;

public abstract class PrefFlag<T> {
  public static final Object lock = new Object();
  @Nullable
  public static volatile StoreWorker storeWorker = null;
  public static final AtomicInteger storeCount;
  /**
   * Starts at -1, a value no cache position takes in the code shown here.
   */
  public volatile int cacheIndex = -1;
  public volatile T cachedValue;
  public final T defaultValue;
  public final String name;
  public final FlagFactory store;

  static {
    new AtomicReference<>();
    new ModeHolder(1);
    storeCount = new AtomicInteger();
  }

  /**
   * Rejects a factory whose source is null, so every flag that gets built has a backing store.
   */
  public PrefFlag(FlagFactory factory, String name, Object defaultValue) {
    if (factory.source != null) {
      this.store = factory;
      this.name = name;
      this.defaultValue = (T) defaultValue;
      return;
    }
    throw new IllegalArgumentException("Must pass a valid SharedPreferences file name or ContentProvider URI");
  }

  public final String getName() {
    // Throws NullPointerException if store is null, and otherwise returns the bare name.
    Objects.requireNonNull(this.store);
    return prefixName("");
  }

  /**
   * An empty prefix returns name unchanged. Otherwise the prefix is joined in front, so "p_" and
   * "flag" give "p_flag". An empty name gives a new String equal to the prefix.
   */
  public final String prefixName(String prefix) {
    String result;
    if (prefix.isEmpty()) {
      result = this.name;
    } else {
      String valueOf = String.valueOf(this.name);
      result = valueOf.length() != 0 ? prefix.concat(valueOf) : new String(prefix);
    }
    return result;
  }

  public abstract T read(Object value);
}
