/*
 * Click handler for the morph editor whose action picks the job: 0 deletes the selected morph
 * point, and any other value toggles visibility of the second image. It edits the points,
 * selectedKey, opaque and show flags of EffectMergeMorphFragment, then refreshes the preview.
 */
package effect.params;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.SolsaBex.APP2.R;
import effect.EffectMergeMorphFragment;
import com.solsabex.app2.effects.merge.EffectMergeMorph;
import com.solsabex.app2.effects.merge.EffectMergeMorphView;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class MorphEditClickListener implements View.OnClickListener {
    /**
     * 0 selects deletion; every other value selects the second-image toggle.
     */
    public final int action;
    public final EffectMergeMorphFragment editor;

    public MorphEditClickListener(EffectMergeMorphFragment keyedListMap, int action) {
        this.action = action;
        this.editor = keyedListMap;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // Delete the selected point
                EffectMergeMorphFragment keyedListMap = editor;
                int initialIndex = EffectMergeMorphFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(keyedListMap, "this$0");
                EffectMergeMorph.Opaque opaque = keyedListMap.opaque;
                if (opaque != null) {
                    // The key is removed from both the opaque data and the points map, then the
                    // selection is cleared so the preview shows nothing selected.
                    opaque.del(keyedListMap.selectedKey);
                    keyedListMap.points.remove(keyedListMap.selectedKey);
                    keyedListMap.selectedKey = null;
                    keyedListMap.setDirty(false);
                    ((EffectMergeMorphView) keyedListMap.findView(R.id.preview)).setSelection(keyedListMap.selectedKey);
                    ((EffectMergeMorphView) keyedListMap.findView(R.id.preview)).invalidate();
                    keyedListMap.notifyChanged();
                    return;
                }
                // Reached when opaque was never set on the fragment.
                Intrinsics.throwUninitializedPropertyAccessException("mOpaque");
                throw null;
            }
            default: {
                // Toggle the second image, keeping at least one visible
                EffectMergeMorphFragment keyedListMap2 = editor;
                int initialIndex = EffectMergeMorphFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(keyedListMap2, "this$0");
                Context context = keyedListMap2.getContext();
                // A fragment without a context ignores the click.
                if (context != null) {
                    boolean shown = keyedListMap2.showTwo;
                    // Mirrors the first-image toggle: with showTwo true and showOne false nothing
                    // changes, so at least one image stays visible.
                    if (!shown || keyedListMap2.showOne) {
                        // Shown images get the accent tint and hidden ones the action bar text
                        // color.
                        keyedListMap2.showTwo = !shown;
                        ((ImageView) keyedListMap2.findView(R.id.showTwo)).setColorFilter(ContextCompat.getColor(context, keyedListMap2.showTwo ? R.color.commonColorAccent : R.color.commonColorTextActionBar));
                        keyedListMap2.refreshPreview();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
