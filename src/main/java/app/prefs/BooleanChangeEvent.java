package app.prefs;


import oa.l_2;

import collections.d_2;

import prefs.ValueListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Delivers one boolean write to a ValueListener. putBoolean creates one per write, after apply(),
 * for all registered listeners.
 */
public final class BooleanChangeEvent extends d_2 implements l_2 {
    public final String $key;
    public final boolean $value;

    public BooleanChangeEvent(String key, boolean value) {
        super(1);
        this.$key = key;
        this.$value = value;
    }

    @Override
    public Object e(Object obj) {
        ValueListener valueListener = (ValueListener) obj;
        Intrinsics.checkNotNullParameter(valueListener, "it");
        valueListener.onValueChanged(this.$key, this.$value);
        return Unit.INSTANCE;
    }
}
