package oa;

import kotlin.jvm.functions.Function1;

/**
 * kotlin.jvm.functions.Function1 whose implementations override e(Object) for invoke(Object).
 */
public interface l_2<P1, R> extends Function1<P1, R> {
    R e(P1 p1);

    @Override
    default R invoke(P1 p1) {
        return e(p1);
    }
}
