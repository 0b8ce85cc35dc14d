/*
 * Wraps a Kotlin no-argument function as a Callable whose call runs it and discards its result.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.concurrent.Callable;

public final class BlockCallable implements Callable {

    public final Function0 block;

    public BlockCallable(final Function0 block) {
        this.block = block;
    }

    @Override
    public final Object call() {
        block.invoke();
        return Unit.INSTANCE;
    }
}
