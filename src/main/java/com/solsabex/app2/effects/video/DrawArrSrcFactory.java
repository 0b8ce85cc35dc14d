/*
 * Provides, through its shared INSTANCE, a zero-argument function that returns a new eight-float
 * array on each invoke. The frame view lazily builds its source quad of four corners with it.
 */
package com.solsabex.app2.effects.video;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;



public final class DrawArrSrcFactory extends Lambda implements Function0 {
    public static final DrawArrSrcFactory INSTANCE;

    @Override
    public Object invoke() {
        return new float[8];
    }

    static {
        INSTANCE = new DrawArrSrcFactory();
    }

    public DrawArrSrcFactory() {
        super(0);
    }
}
