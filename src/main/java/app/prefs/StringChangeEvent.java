package app.prefs;


import oa.l_2;

import collections.d_2;

import prefs.ValueListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Delivers one string write to a ValueListener. putString creates one per write, after apply(),
 * and key and value pass through unchanged.
 */
public final class StringChangeEvent extends d_2 implements l_2 {
    public final String $key;
    public final String $value;

    public StringChangeEvent(String key, String value) {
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
