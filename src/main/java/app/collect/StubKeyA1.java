/*
 * Final class with no fields that overrides hashCode and equals.
 */
package app.collect;

public final class StubKeyA1 {

    @Override
    public final int hashCode() {
        throw null;
    }

    @Override
    public final boolean equals(Object object) {
        throw null;
    }
}
