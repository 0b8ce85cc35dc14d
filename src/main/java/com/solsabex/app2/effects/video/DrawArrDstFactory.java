package com.solsabex.app2.effects.video;

import oa.a_2;

import collections.d_2;

/**
 * Supplies the 8-float destination corner array, four x,y pairs, for the perspective mapping.
 */
public final class DrawArrDstFactory extends d_2 implements a_2 {
    public static final DrawArrDstFactory INSTANCE;

    @Override
    public Object b() {
        return new float[8];
    }

    static {
        INSTANCE = new DrawArrDstFactory();
    }

    public DrawArrDstFactory() {
        super(0);
    }
}
