package com.solsabex.app2.effects.video;

import oa.a_2;

import collections.d_2;

/**
 * Supplies the 8-float source corner array, four x,y pairs, for the perspective mapping.
 */
public final class DrawArrSrcFactory extends d_2 implements a_2 {
    public static final DrawArrSrcFactory INSTANCE;

    @Override
    public Object b() {
        return new float[8];
    }

    static {
        INSTANCE = new DrawArrSrcFactory();
    }

    public DrawArrSrcFactory() {
        super(0);
    }
}
