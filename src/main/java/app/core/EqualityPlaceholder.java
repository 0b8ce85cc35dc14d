/*
 * Both equals and hashCode throw a NullPointerException on every call.
 */
package app.core;

public final class EqualityPlaceholder {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
