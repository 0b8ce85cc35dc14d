/*
 * Runs one of four timeline actions on the effect-parameter screen when a view is clicked, chosen
 * by the actionId fixed at construction. Action 0 toggles fullscreen and refreshes the layout; 1
 * seeks to time 0; 2 seeks to a mark before the current time; any other id removes the stamp
 * nearest the current time and relabels the options list.
 */
package app.effects.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.views.MarkScrollView;

// ============================================================
// Click listeners
// ============================================================

public final class EffectParamsClickListener implements View.OnClickListener {
    public final EffectParamsActivity activity;
    public final int actionId;

    public EffectParamsClickListener(EffectParamsActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            // toggle the options panel
            case 0: {
                // The flag flips first so the three refresh calls after it run with the new state.
                activity.setFullscreen(!activity.isFullscreen());
                activity.updateFragmentSize();
                activity.updateControls();
                activity.updateLayoutConstraints();
                break;
            }
            // reset the position
            case 1: ((EffectTimelineViewModel) activity.getViewModel()).seekTo(0L); break;
            // seek to the last mark before the current time
            case 2: {
                EffectTimelineViewModel vm = (EffectTimelineViewModel) activity.getViewModel();
                Iterable marks = ((MarkScrollView) activity.findCachedView(R.id.mark_scroll_view)).getMarks();
                Long maxOpt = null;
                if (marks != null) {
                    // Keeps the last mark in iteration order whose time is strictly below
                    // currentTime; with marks 100, 500, 300 and currentTime 400 the result is 300.
                    for (Number mark : (Iterable<Number>) marks) {
                        long time = mark.longValue();
                        if (time < vm.currentTime) {
                            maxOpt = time;
                        }
                    }
                }
                // No earlier mark, or a null mark list, seeks to 0.
                if (maxOpt == null) {
                    maxOpt = 0L;
                }
                vm.seekTo(maxOpt);
                break;
            }
            // remove the stamp at the current time and refresh the options list
            default: {
                EffectTimelineViewModel vm = (EffectTimelineViewModel) activity.getViewModel();
                LinearLayout optsList = (LinearLayout) activity.findCachedView(R.id.opts_list);
                Number stamp = vm.findNearbyStamp(vm.currentTime);
                if (stamp != null) {
                    vm.removeStamp(stamp.longValue());
                }
                // Labels are refreshed even when no stamp was found near the current time.
                vm.updateStampLabels(optsList);
            }
        }
    }
}
