/*
 * Click handler for a whole effect row. It does not flip the check box; it sets the box to
 * whatever the adapter's callback reports from isAvailable for this row and effect type. The box
 * also carries a CheckedChangeListener, so if the state actually changes, that change is passed on
 * to setChecked.
 */
package app.effects.ui;

import android.view.View;
import android.widget.CheckBox;

import com.SolsaBex.APP2.R;

import kotlin.jvm.internal.Intrinsics;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final EffectAdapter.EffectViewHolder holder;
    public final EffectAdapter adapter;
    public final int position;

    public CheckBoxClickListener(EffectAdapter.EffectViewHolder holder, EffectAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        final EffectAdapter.EffectViewHolder viewHolder = this.holder;
        final EffectAdapter owner = this.adapter;
        final int index = this.position;
        Intrinsics.checkNotNullParameter(viewHolder, "this$0");
        Intrinsics.checkNotNullParameter(owner, "this$1");
        ((CheckBox) viewHolder.itemView.findViewById(R.id.checkbox)).setChecked(owner.callback.isAvailable(index, owner.effectType));
    }
}
