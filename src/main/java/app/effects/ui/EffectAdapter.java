/*
 * RecyclerView adapter that lists the effects of one type as rows, each with an icon, name,
 * description and check box. EffectEnumHelper turns the type index into an enum and then a case
 * number, which picks both the row count and the description array; a case it does not map throws.
 * Check state is read from and written to the shared EffectCallback on every bind, and the adapter
 * keeps no copy of it.
 */
package app.effects.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SolsaBex.APP2.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import enums.EffectEnumHelper;

public final class EffectAdapter extends RecyclerView.Adapter {
    /**
     * Index into the effect Type enum values; it selects the icon, names, description array and
     * row count.
     */
    public final int effectType;
    /**
     * Holds the check state; every call passes the row position and effectType.
     */
    public final EffectCallback callback;

    public final class EffectViewHolder extends RecyclerView.ViewHolder {
        public EffectViewHolder(final View view) {
            super(view);
        }
    }

    public EffectAdapter(final int effectType, final EffectCallback callback) {
        this.effectType = effectType;
        this.callback = callback;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final EffectViewHolder holder = (EffectViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        final Context context = holder.itemView.getContext();
        // The icon depends only on the type, so every row shows the same one; only the name and
        // description vary with position.
        final int id = EffectFactory.getEffectIconRes(this.effectType);
        final View iconItem = holder.itemView;
        int iconId = R.id.icon;
        final ImageView iconView = iconItem.findViewById(iconId);
        iconView.setImageResource(id);
        final View nameItem = holder.itemView;
        int nameId = R.id.name;
        final TextView nameView = nameItem.findViewById(nameId);
        Intrinsics.checkNotNullExpressionValue(context, "context");
        nameView.setText(EffectFactory.getEffectName(context, position, this.effectType));
        final View descItem = holder.itemView;
        int descId = R.id.desc;
        final TextView descView = descItem.findViewById(descId);
        int type = this.effectType;
        String description;
        String expression;
        // 0 reads the video, 1 the merge and 2 the audio descriptions. position indexes that
        // array, so it needs at least as many entries as getItemCount() returns. Any other result throws.
        switch (EffectEnumHelper.f(EffectEnumHelper.com$solsabex$app2$effects$EffectFactory$Type$s$values()[type])) {
            case 0: {
                // Used only as the message of the null check below; the text is never evaluated.
                expression = "context.resources.getStr\u2026effect_video_desc)[index]";
                description = context.getResources().getStringArray(R.array.effect_video_desc)[position];
                break;
            }

            case 1: {
                expression = "context.resources.getStr\u2026effect_merge_desc)[index]";
                description = context.getResources().getStringArray(R.array.effect_merge_desc)[position];
                break;
            }

            case 2: {
                expression = "context.resources.getStr\u2026effect_audio_desc)[index]";
                description = context.getResources().getStringArray(R.array.effect_audio_desc)[position];
                break;
            }

            default: {
                throw new NoWhenBranchMatchedException();
            }
        }

        Intrinsics.checkNotNullExpressionValue(description, expression);
        descView.setText((CharSequence) description);
        final EffectAdapter adapter = this;
        final View checkItem = holder.itemView;
        int checkId = R.id.checkbox;
        final CheckBox checkBox = checkItem.findViewById(checkId);
        // Detach first: a recycled holder still has the previous row's listener, and setChecked
        // would otherwise report the restored state to the callback as a user change, possibly for
        // the wrong position.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(adapter.callback.isChecked(position, adapter.effectType));
        final View listenerItem = holder.itemView;
        int listenerId = R.id.checkbox;
        final CheckBox listenerBox = listenerItem.findViewById(listenerId);
        // A new listener on each bind captures this row's position.
        listenerBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) new CheckedChangeListener(adapter, position));
        final View clickItem = holder.itemView;
        // A tap anywhere on the row re-syncs the box from isAvailable through
        // CheckBoxClickListener.
        clickItem.setOnClickListener((View.OnClickListener) new CheckBoxClickListener(holder, adapter, position));
        int labelType = this.effectType;
        final View[] labels = new View[1];
        final View labelItem = holder.itemView;
        int labelId = R.id.non_free_label;
        final TextView labelView = labelItem.findViewById(labelId);
        labels[0] = (View) labelView;
        // Hides the non-free label on every row, and skips it when the layout lacks that view and
        // findViewById returns null.
        for (final View element : labels) {
            if (element == null) continue;
            element.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        int layoutRes = R.layout.layout_item_view_effect;
        final Context parentContext = parent.getContext();
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // gives the view the right layout params.
        final View view = LayoutInflater.from(parentContext).inflate(layoutRes, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026ew_effect, parent, false)");
        return new EffectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        final int type = this.effectType;
        final int count;
        // The count is the length of the matching enum; for example, case 2 counts the audio
        // values.
        switch (EffectEnumHelper.f(EffectEnumHelper.com$solsabex$app2$effects$EffectFactory$Type$s$values()[type])) {
            default: {
                throw new NoWhenBranchMatchedException();
            }
            case 2: {
                count = EffectEnumHelper.com$solsabex$app2$effects$EffectFactory$Audio$s$values().length;
                break;
            }
            case 1: {
                count = EffectEnumHelper.com$solsabex$app2$effects$EffectFactory$Merge$s$values().length;
                break;
            }
            case 0: {
                count = (EffectEnumHelper.com$solsabex$app2$effects$EffectFactory$Video$s$values()).length;
                break;
            }
        }
        return count;
    }
}
