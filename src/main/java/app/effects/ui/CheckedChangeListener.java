/*
 * Forwards each check box toggle to the adapter's EffectCallback.setChecked, with the row position
 * captured at bind time and the adapter's effect type. The adapter detaches this listener before
 * it restores a row's state, so binding a row does not call back.
 */
package app.effects.ui;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final EffectAdapter adapter;
    public final int position;

    public CheckedChangeListener(EffectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean checked) {
        final EffectAdapter owner = this.adapter;
        final int index = this.position;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.callback.setChecked(index, owner.effectType, checked);
    }
}
