/*
 * Click handler for the morph editor that does one of two jobs, chosen by action: 0 adds a morph
 * point, and any other value toggles visibility of the first image. Both paths work on the shared
 * state of EffectMergeMorphFragment (points, selectedKey, opaque, showOne, showTwo) and refresh
 * its preview afterwards.
 */
package effect.params;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;

import com.SolsaBex.APP2.R;
import effect.EffectMergeMorphFragment;
import com.solsabex.app2.effects.merge.EffectMergeMorph;
import com.solsabex.app2.effects.merge.EffectMergeMorphView;

import java.util.Map;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class MorphAddClickListener implements View.OnClickListener {
    /**
     * 0 selects adding a point; every other value selects the first-image toggle.
     */
    public final int action;
    public final EffectMergeMorphFragment editor;

    public MorphAddClickListener(EffectMergeMorphFragment keyedListMap, int action) {
        this.action = action;
        this.editor = keyedListMap;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // Add a point at the preview center, keyed by the current time
                EffectMergeMorphFragment keyedListMap = editor;
                int initialIndex = EffectMergeMorphFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(keyedListMap, "this$0");
                // The wall-clock millisecond is the new point's key, so two adds in the same
                // millisecond share a key and points.put replaces the earlier point.
                long currentTimeMillis = System.currentTimeMillis();
                PointF centerPoint = ((EffectMergeMorphView) keyedListMap.findView(R.id.preview)).getCenterPoint();
                keyedListMap.selectedKey = Long.valueOf(currentTimeMillis);
                Map<Long, PointF> map = keyedListMap.points;
                Long key = keyedListMap.selectedKey;
                Intrinsics.checkNotNull(key);
                // The point goes into both the fragment's points map and the opaque data, then it
                // is selected, redrawn and reported through notifyChanged.
                map.put(key, centerPoint);
                EffectMergeMorph.Opaque opaque = keyedListMap.opaque;
                if (opaque != null) {
                    opaque.add(currentTimeMillis, centerPoint);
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
                // Toggle the first image, keeping at least one visible
                EffectMergeMorphFragment keyedListMap2 = editor;
                int initialIndex = EffectMergeMorphFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(keyedListMap2, "this$0");
                Context context = keyedListMap2.getContext();
                // A fragment without a context ignores the click.
                if (context != null) {
                    boolean shown = keyedListMap2.showOne;
                    // The toggle is skipped only when the first image is shown and the second is
                    // hidden. With showOne true and showTwo false a click does nothing, while with
                    // both true it hides the first.
                    if (!shown || keyedListMap2.showTwo) {
                        // Shown images get the accent tint and hidden ones the action bar text
                        // color.
                        keyedListMap2.showOne = !shown;
                        ((ImageView) keyedListMap2.findView(R.id.showOne)).setColorFilter(ContextCompat.getColor(context, keyedListMap2.showOne ? R.color.commonColorAccent : R.color.commonColorTextActionBar));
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
