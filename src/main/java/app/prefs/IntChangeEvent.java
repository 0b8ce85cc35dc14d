/*
 * Callback dispatched after an int preference is written; for each ValueListener it forwards the
 * stored key and value to onValueChanged and returns Unit, and a null listener fails the parameter
 * check.
 */
package app.prefs;




import prefs.ValueListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntChangeEvent extends Lambda implements Function1 {
    public final String $key;
    public final int $value;

    public IntChangeEvent(String key, int value) {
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
