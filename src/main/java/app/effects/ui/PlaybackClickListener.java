/*
 * Handles taps on the effect-parameters screen's playback controls by acting on its timeline view
 * model. The type given at construction picks the action: 0 flips the enabled flag, 1 seeks to the
 * end of the track, and anything else seeks to the next mark or, if there is none, to the end.
 */
package app.effects.ui;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.views.MarkScrollView;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackClickListener implements View.OnClickListener {

    public final int type;

    public PlaybackClickListener(EffectParamsActivity effectParamsActivity, int type) {
        this.type = type;
        this.activity = effectParamsActivity;
    }

    public final EffectParamsActivity activity;

    @Override
    public final void onClick(View view) {
        EffectParamsActivity effectParamsActivity = this.activity;
        switch (this.type) {
            case 0: {
                int classInit = EffectParamsActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(effectParamsActivity, "this$0");
                MutableLiveData enabled = ((EffectTimelineViewModel) effectParamsActivity.getViewModel()).enabled;
                Boolean bool = (Boolean) enabled.getValue();
                // A null flag stays null rather than becoming true or false.
                enabled.setValue(bool != null ? Boolean.valueOf(bool.booleanValue() ^ true) : null);
                return;
            }
            case 1: {
                int classInit = EffectParamsActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(effectParamsActivity, "this$0");
                EffectTimelineViewModel effectTimelineViewModel = (EffectTimelineViewModel) effectParamsActivity.getViewModel();
                TrackData trackData = effectTimelineViewModel.trackData;
                // The view model must already hold track data, or this check throws before the
                // seek.
                Intrinsics.checkNotNull(trackData);
                effectTimelineViewModel.seekTo(trackData.getMDuration());
                return;
            }
            default: {
                int classInit = EffectParamsActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(effectParamsActivity, "this$0");
                EffectTimelineViewModel effectTimelineViewModel = (EffectTimelineViewModel) effectParamsActivity.getViewModel();
                Iterable<Long> marks = ((MarkScrollView) effectParamsActivity.findCachedView(R.id.mark_scroll_view)).getMarks();
                Objects.requireNonNull(effectTimelineViewModel);
                // Jump to the first mark after the current time, or to the end of the track.
                Long valueOf = null;
                // The first mark in the iteration order of getMarks that lies strictly after
                // currentTime wins, and later ones are ignored. Example: currentTime 1500 with
                // marks 1000, 2000, 3000 seeks to 2000, and a mark equal to 1500 is skipped. The
                // result is the next mark in time only when the marks iterate in ascending order.
                if (marks != null) {
                    for (Long mark : marks) {
                        long longValue = mark.longValue();
                        if (valueOf == null && effectTimelineViewModel.currentTime < longValue) {
                            valueOf = Long.valueOf(longValue);
                        }
                    }
                }
                // No marks, or none after currentTime, falls back to the track duration.
                if (valueOf == null) {
                    TrackData trackData = effectTimelineViewModel.trackData;
                    Intrinsics.checkNotNull(trackData);
                    valueOf = Long.valueOf(trackData.getMDuration());
                }
                effectTimelineViewModel.seekTo(valueOf.longValue());
                return;
            }
        }
    }
}
