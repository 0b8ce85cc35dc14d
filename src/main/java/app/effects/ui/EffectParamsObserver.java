/*
 * Receives LiveData updates for the effect-parameters screen and applies them to its timeline
 * views, ad slot and parameter fragment. The type given at construction picks the branch: 0 is a
 * zoom scale, 1 is a stamps-changed flag, 2 and 3 are a controls refresh, 4 is a native ad to
 * show, 5 is a change that re-checks whether the ad slot should show, and anything else is a new
 * cursor position. Branches read the held activity's view model, cached views and fragment each
 * time they run, so an observer sees whatever the activity holds at that moment.
 */
package app.effects.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.SolsaBex.APP2.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.views.MarkScrollView;

import ads.AdItem;
import ads.NativeAdPresenter;
import app.ui.picker.EffectTrackView;
import util.TimeFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class EffectParamsObserver implements Observer {

    /**
     * Every value above 5 falls to the position branch, whose cast fails unless the observed value
     * is a Long.
     */
    public final int type;

    public EffectParamsObserver(EffectParamsActivity effectParamsActivity, int type) {
        this.type = type;
        // Every type value takes the default path, so the activity is stored whatever type is
        // given.
        switch (type) {
            default:
                this.activity = effectParamsActivity;
                return;
        }
    }

    public final EffectParamsActivity activity;

    @Override
    public final void onChanged(Object obj) {
        int index = 0;
        int hide = 0;
        EffectParamsActivity effectParamsActivity = this.activity;
        switch (this.type) {
            case 0: {
                Float scale = (Float) obj;
                int classInit = EffectParamsActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(effectParamsActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(scale, "it");
                // The same scale goes to the mark strip and to each track row, which keeps their
                // time axes aligned.
                float floatValue = scale.floatValue();
                ((MarkScrollView) effectParamsActivity.findCachedView(R.id.mark_scroll_view)).setScale(floatValue);
                // Rows that are not EffectTrackView are skipped.
                int childCount = ((LinearLayout) effectParamsActivity.findCachedView(R.id.param_tracks)).getChildCount();
                while (index < childCount) {
                    int next = index + 1;
                    View childAt = ((LinearLayout) effectParamsActivity.findCachedView(R.id.param_tracks)).getChildAt(index);
                    EffectTrackView effectTrackView = childAt instanceof EffectTrackView ? (EffectTrackView) childAt : null;
                    if (effectTrackView != null) {
                        effectTrackView.setScale(floatValue);
                    }
                    index = next;
                }
                return;
            }
            case 1: {
                Boolean bool = (Boolean) obj;
                int classInit = EffectParamsActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(effectParamsActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                // Only a true value acts. The flag is first reset to false so that one change is
                // handled once, and then the current track, if any, is sent as the modified
                // result.
                if (bool.booleanValue()) {
                    ((EffectTimelineViewModel) effectParamsActivity.getViewModel()).stampsChanged.postValue(Boolean.FALSE);
                    TrackData trackData = ((EffectTimelineViewModel) effectParamsActivity.getViewModel()).trackData;
                    if (trackData != null) {
                        effectParamsActivity.setModifiedResult(trackData);
                        return;
                    }
                    return;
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
            case 4: {
                AdItem adItem = (AdItem) obj;
                int classInit = EffectParamsActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(effectParamsActivity, "this$0");
                // In fullscreen the ad is not drawn into the view.
                if (!effectParamsActivity.isFullscreen()) {
                    NativeAdView nativeAdView = effectParamsActivity.adView;
                    if (nativeAdView != null) {
                        NativeAdPresenter.populateNativeAdView(nativeAdView, adItem);
                        return;
                    } else {
                        // Reaching the view before the activity has set it throws the Kotlin
                        // uninitialized-property error.
                        Intrinsics.throwUninitializedPropertyAccessException("mAdView");
                        throw null;
                    }
                }
                return;
            }
            case 5: {
                Integer num = (Integer) obj;
                int classInit = EffectParamsActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(effectParamsActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(num, "it");
                num.intValue();
                // The ad view is hidden while no native ad is loaded.
                if (((EffectTimelineViewModel) effectParamsActivity.getViewModel()).nativeAd.getValue() == null) {
                    // For example, before any ad arrives nativeAd holds null, so hide becomes 1
                    // and the view is set to GONE.
                    hide = 1;
                }
                // The ad view is wrapped in a one-element array, and each non-null entry gets its
                // visibility: GONE when no ad is loaded, VISIBLE otherwise.
                View[] viewArr = new View[1];
                NativeAdView nativeAdView = effectParamsActivity.adView;
                if (nativeAdView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdView");
                    throw null;
                }
                viewArr[0] = nativeAdView;
                int length = viewArr.length;
                while (index < length) {
                    View view = viewArr[index];
                    index++;
                    if (view != null) {
                        view.setVisibility(hide != 0 ? View.GONE : View.VISIBLE);
                    }
                }
                return;
            }
            default: {
                // Example: an update of 2500 sets currentPosition to 2500, shows it through
                // TimeFormatter, and places the mark strip and every track row at 2500.
                Long position = (Long) obj;
                int classInit = EffectParamsActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(effectParamsActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(position, "it");
                long longValue = position.longValue();
                // The position is stored on the activity first, so later readers of
                // currentPosition, such as the timestamp-data observer, see the new value.
                effectParamsActivity.currentPosition = longValue;
                EffectTimelineViewModel effectTimelineViewModel = (EffectTimelineViewModel) effectParamsActivity.getViewModel();
                LinearLayout linearLayout = (LinearLayout) effectParamsActivity.findCachedView(R.id.opts_list);
                Intrinsics.checkNotNullExpressionValue(linearLayout, "opts_list");
                // Stamp labels in the options list are refreshed for the new time.
                effectTimelineViewModel.updateStampLabels(linearLayout);
                EffectParamsFragment effectParamsFragment = effectParamsActivity.getFragment();
                if (effectParamsFragment != null) {
                    // Goes through setPosition2 so that the fragment's own setPosition, possibly
                    // overridden, runs.
                    effectParamsFragment.setPosition2(longValue);
                }
                ((TextView) effectParamsActivity.findCachedView(R.id.time)).setText(TimeFormatter.format(longValue));
                ((MarkScrollView) effectParamsActivity.findCachedView(R.id.mark_scroll_view)).setPosition(longValue);
                int childCount = ((LinearLayout) effectParamsActivity.findCachedView(R.id.param_tracks)).getChildCount();
                while (index < childCount) {
                    int next = index + 1;
                    View childAt = ((LinearLayout) effectParamsActivity.findCachedView(R.id.param_tracks)).getChildAt(index);
                    EffectTrackView effectTrackView = childAt instanceof EffectTrackView ? (EffectTrackView) childAt : null;
                    if (effectTrackView != null) {
                        effectTrackView.setPosition(longValue);
                    }
                    index = next;
                }
                // Controls are refreshed last, after every view shows the new position.
                effectParamsActivity.updateControls();
                return;
            }
        }
    }
}
