package collections;

/**
 * Marker parameter of synthetic constructors (Kotlin's DefaultConstructorMarker): callers pass
 * null, so the extra parameter only keeps the constructor signature apart.
 */
public final class ActivityHost {
    private ActivityHost() {
    }
}
