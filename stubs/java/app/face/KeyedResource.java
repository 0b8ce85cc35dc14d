// Stands in for Phenotype's flag loader interface (a source that maps a flag name to its stored value).
package app.face;

/** A store that flags are read from by name; CachedResource is the SharedPreferences-backed one. */
public interface KeyedResource {
  /** The stored value for {@code key}, or null when the store holds none. */
  Object lookup(String key);
}
