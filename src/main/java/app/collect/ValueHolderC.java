package app.collect;

// Both methods are stubs that always throw.
public final class ValueHolderC {

    /**
     * Any equality check or hash-based collection use on this type throws.
     */
    @Override
    public final boolean equals(Object object) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
