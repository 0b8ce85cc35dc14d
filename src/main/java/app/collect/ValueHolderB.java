package app.collect;

// Both methods are stubs that always throw.
public final class ValueHolderB {

    @Override
    public final boolean equals(Object object) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
