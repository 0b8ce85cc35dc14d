/*
 * Receives LiveData updates for the effect-parameters screen and pushes them into that screen's
 * views and its parameter fragment. The type passed at construction sets the meaning of the
 * incoming value: 0 is a modified TrackData, 1 is effect timestamp data, 2 and 3 are a plain
 * refresh of the controls, and anything else is a list of anchors. The held activity is the only
 * shared state, and each branch reads its view model, cached views and fragment at call time.
 */
package app.effects.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.views.EffectParamValueView;
import com.solsabex.app2.views.MarkScrollView;

import app.ui.picker.EffectTrackView;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EffectParamsDataObserver implements Observer {

    /**
     * Fixed per instance. Every value other than 0 to 3 falls to the anchor-list branch, whose
     * cast fails if the observed value is not a List.
     */
    public final int type;

    public EffectParamsDataObserver(EffectParamsActivity effectParamsActivity, int type) {
        this.type = type;
        this.activity = effectParamsActivity;
    }

    public final EffectParamsActivity activity;

    @Override
    public final void onChanged(Object obj) {
        int index = 0;
        EffectParamsActivity effectParamsActivity = this.activity;
        switch (this.type) {
            case 0: {
                TrackData trackData = (TrackData) obj;
                int classInit = EffectParamsActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(effectParamsActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(trackData, "it");
                effectParamsActivity.setModifiedResult(trackData);
                return;
            }
            case 1: {
                EffectTimelineViewModel.EffectData effectData = (EffectTimelineViewModel.EffectData) obj;
                int classInit = EffectParamsActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(effectParamsActivity, "this$0");
                EffectParamsFragment effectParamsFragment = effectParamsActivity.getFragment();
                // The fragment may not be attached yet. In that case its update is skipped, but
                // the marks and track rows below are still refreshed.
                if (effectParamsFragment != null) {
                    long position = effectParamsActivity.currentPosition;
                    TrackData trackData = ((EffectTimelineViewModel) effectParamsActivity.getViewModel()).trackData;
                    // The view model must already hold track data here, or this check throws.
                    Intrinsics.checkNotNull(trackData);
                    // A null update counts as not applied.
                    effectParamsFragment.updateTrack(position, trackData, effectData != null ? effectData.mApply : false);
                }
                // Each key of the timestamp map becomes a mark. Copying the keys into a new set
                // leaves the mark view with no link to the map, and a null update yields an empty
                // set, which clears the marks.
                Map<Long, HashMap<Integer, Long>> stamps = effectData != null ? effectData.mData : null;
                Set<Long> keySet = stamps != null ? stamps.keySet() : null;
                HashSet hashSet = new HashSet();
                if (keySet != null) {
                    hashSet.addAll(keySet);
                }
                ((MarkScrollView) effectParamsActivity.findCachedView(R.id.mark_scroll_view)).setMarks(hashSet);
                int childCount = ((LinearLayout) effectParamsActivity.findCachedView(R.id.param_tracks)).getChildCount();
                // Walks every row of the parameter track list. The two type checks are
                // independent, so value rows get the new timestamps and track rows are redrawn.
                while (index < childCount) {
                    int next = index + 1;
                    View childAt = ((LinearLayout) effectParamsActivity.findCachedView(R.id.param_tracks)).getChildAt(index);
                    EffectParamValueView effectParamValueView = childAt instanceof EffectParamValueView ? (EffectParamValueView) childAt : null;
                    if (effectParamValueView != null) {
                        // The whole map, or null when there is no data, is handed on.
                        effectParamValueView.setSortedTimestamps(effectData == null ? null : effectData.mData);
                    }
                    View trackChild = ((LinearLayout) effectParamsActivity.findCachedView(R.id.param_tracks)).getChildAt(index);
                    EffectTrackView effectTrackView = trackChild instanceof EffectTrackView ? (EffectTrackView) trackChild : null;
                    if (effectTrackView != null) {
                        effectTrackView.invalidate();
                    }
                    index = next;
                }
                return;
            }
            case 2: {
                int classInit = EffectParamsActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(effectParamsActivity, "this$0");
                effectParamsActivity.updateControls();
                return;
            }
            case 3: {
                int classInit = EffectParamsActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(effectParamsActivity, "this$0");
                effectParamsActivity.updateControls();
                return;
            }
            default: {
                List list = (List) obj;
                int classInit = EffectParamsActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(effectParamsActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(list, "it");
                EffectParamsFragment effectParamsFragment = effectParamsActivity.getFragment();
                // With no fragment attached, the anchors are dropped.
                if (effectParamsFragment != null) {
                    effectParamsFragment.onAnchorsChanged(list);
                    return;
                }
                return;
            }
        }
    }
}
