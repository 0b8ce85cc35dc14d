package pa;

import kotlin.jvm.internal.Lambda;

/**
 * Base of the app's compiled lambdas: kotlin.jvm.internal.Lambda with its arity.
 */
public abstract class d_2<R> extends Lambda<R> {
    public d_2(int arity) {
        super(arity);
    }
}
