/*
 * Supplies a value of type T on demand through a single get method.
 */
package app.face;

public interface ValueSupplier<T> {
  T get();
}
