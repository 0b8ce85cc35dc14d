/*
 * Callback dispatched after a string preference is written; for each ValueListener it passes the
 * key and the value on unchanged to onValueChanged and returns Unit, and a null listener fails the
 * parameter check.
 */
package app.prefs;




import prefs.ValueListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StringChangeEvent extends Lambda implements Function1 {
    public final String $key;
    public final String $value;

    public StringChangeEvent(String key, String value) {
        super(1);
        this.$key = key;
        this.$value = value;
    }

    @Override
    public Object invoke(Object obj) {
        ValueListener valueListener = (ValueListener) obj;
        Intrinsics.checkNotNullParameter(valueListener, "it");
        valueListener.onValueChanged(this.$key, this.$value);
        return Unit.INSTANCE;
    }
}
