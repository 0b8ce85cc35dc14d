/*
 * Provides, through its shared INSTANCE, a zero-argument function that returns a new identity
 * Matrix on each invoke. The frame view passes it to a lazy delegate, so its perspective matrix is
 * built on first use.
 */
package com.solsabex.app2.effects.video;

import android.graphics.Matrix;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;



public final class DrawMatrixFactory extends Lambda implements Function0 {
    public static final DrawMatrixFactory INSTANCE;

    @Override
    public Object invoke() {
        return new Matrix();
    }

    static {
        INSTANCE = new DrawMatrixFactory();
    }

    public DrawMatrixFactory() {
        super(0);
    }
}
