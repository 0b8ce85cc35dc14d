package com.solsabex.app2.effects.video;

import android.graphics.Matrix;

import oa.a_2;

import collections.d_2;

/**
 * Supplies the Matrix that the frame view reuses for its perspective mapping on every draw.
 */
public final class DrawMatrixFactory extends d_2 implements a_2 {
    public static final DrawMatrixFactory INSTANCE;

    @Override
    public Object b() {
        return new Matrix();
    }

    static {
        INSTANCE = new DrawMatrixFactory();
    }

    public DrawMatrixFactory() {
        super(0);
    }
}
