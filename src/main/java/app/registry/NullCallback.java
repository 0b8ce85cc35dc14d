/*
 * Stateless c7.b_2 handler shared through INSTANCE; its a method throws NullPointerException when
 * given a null input.
 */
package app.registry;

import java.util.Objects;

public final class NullCallback implements c7.b_2 {
    public static final NullCallback INSTANCE = new NullCallback();

    @Override
    public final void a(c7.a_2 input) {
        Objects.requireNonNull(input);

        Objects.requireNonNull(null);
        throw null;
    }
}
