/*
 * Final class overriding equals and hashCode; ProtoEncoder5 casts its input to it.
 */
package app.collect;

public final class IdentityKey  {
    @Override public final boolean equals(Object that) {
        throw null;
    }
    @Override public final int hashCode() {
        throw null;
    }

}
