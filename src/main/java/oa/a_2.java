package oa;

import kotlin.jvm.functions.Function0;

/**
 * kotlin.jvm.functions.Function0 whose implementations override b() for invoke().
 */
public interface a_2<R> extends Function0<R> {
    R b();

    @Override
    default R invoke() {
        return b();
    }
}
