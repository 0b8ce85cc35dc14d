/*
 * Keeps the editing state for a time-stamped effect on one track and publishes it through
 * LiveData: the playback position, whether the cursor sits near a stamp, the zoom and the sorted
 * stamp map. Stamp edits go through insertStamp or removeStamp, which change the track's
 * EffectInfo and then call refreshStamps to post a new EffectData and updateStampState to
 * recompute atStamp. Zoom and snapWindow move together: onScaleChanged clamps the scale and
 * derives a time window from a fixed pixel distance, and findNearbyStamp matches stamps against
 * that window. trackData must be set before most methods do anything; while it is null they return
 * early, except onPositionChanged, which throws.
 */
package app.effects.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;

import com.solsabex.app2.common.ColorPickerActivity;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.views.MarkScrollView;
import di.AppComponent;
import prefs.PreferenceStore;
import errors.ErrorReporter;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;

public final class EffectTimelineViewModel extends ErrorReporter implements MarkScrollView.ScrollObserver, TimelineEditor.EditorCallbacks, View.OnLayoutChangeListener {
    public final MutableLiveData<Long> position;
    public final MutableLiveData<Boolean> playing;
    public final MutableLiveData<Boolean> atStamp;
    public final MutableLiveData<Boolean> dirty;
    public final MutableLiveData<Boolean> enabled;
    public final MutableLiveData<Boolean> stampsChanged;
    public final MutableLiveData<Float> zoom;
    public TrackData trackData;
    public final MutableLiveData<EffectData> effectData;
    public final MutableLiveData<TrackData> trackLiveData;
    public final MutableLiveData<List<EffectAnchorSource>> trackItems;
    public EffectPlugin listener;
    public long currentTime;
    /**
     * Snap radius in device pixels, fixed at construction from the display density.
     */
    public final float snapDistance;
    /**
     * Snap radius converted to time units at the current zoom; a stamp closer than this to a time
     * counts as under the cursor.
     */
    public long snapWindow;
    public List<Integer> stampTimes;
    /**
     * One controller per parameter row, in the same order as the children of the parameter list
     * layout; updateStampLabels and onActivityResult pair them by that index.
     */
    public final ArrayList<ParamSliderController> stampViews;
    public PreferenceStore repository;

    public EffectTimelineViewModel(Application app) {
        super(app);
        this.position = new MutableLiveData<>(0L);
        Boolean bool = false;
        this.playing = new MutableLiveData<>(bool);
        this.atStamp = new MutableLiveData<>(bool);
        this.dirty = new MutableLiveData<>(bool);
        this.enabled = new MutableLiveData<>(true);
        this.stampsChanged = new MutableLiveData<>(bool);
        this.zoom = new MutableLiveData<>(0.5f);
        this.effectData = new MutableLiveData<>();
        this.trackLiveData = new MutableLiveData<>();
        this.trackItems = new MutableLiveData<>();
        // Eight density-independent pixels in device pixels; at density 3.0 this is 24 px.
        this.snapDistance = getApp().getResources().getDisplayMetrics().density * 8.0f;
        // Starts at the default zoom of 0.5, so at density 2.0 the window is 16 / 0.5 = 32.
        this.snapWindow = (long) (snapDistance / 0.5F);
        this.stampViews = new ArrayList<>();
        this.repository = ((AppComponent) getServices()).repositoryProvider.get();
        initialize();
    }

    /**
     * Deletes the stamp at exactly this time; stamps are republished and atStamp recomputed only
     * when delTimeStamp reports a deletion, so an unknown time posts nothing.
     */
    public final void removeStamp(long time) {
        EffectInfo mEffectInfo;
        TrackData trackData = this.trackData;
        if (trackData == null || (mEffectInfo = trackData.getMEffectInfo()) == null || !mEffectInfo.delTimeStamp(time)) {
            return;
        }
        refreshStamps(true);
        updateStampState();
    }

    /**
     * Shows each parameter's value at currentTime in the layout child with the same index; bit 128
     * of widgetFlags selects the color lookup instead of the plain value lookup.
     */
    public final void updateStampLabels(LinearLayout linearLayout) {
        EffectInfo mEffectInfo;
        TrackData mTrackData = this.trackData;
        if (mTrackData == null || (mEffectInfo = mTrackData.getMEffectInfo()) == null) {
            return;
        }
        int index = 0;
        for (Object obj : this.stampViews) {
            int next = index + 1;
            // The index can only turn negative after int overflow, which the loop reports by
            // throwing.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ParamSliderController paramSliderController = (ParamSliderController) obj;
            paramSliderController.displayValue(linearLayout.getChildAt(index), ((paramSliderController.widgetFlags & 128) != 0 ? 1 : 0) != 0 ? mEffectInfo.getTimeStampColor(this.currentTime, paramSliderController.index) : mEffectInfo.getTimeStampValue(this.currentTime, paramSliderController.index));
            index = next;
        }
    }

    public final void seekTo(long time) {
        // Repeated events for the same time return here, so position and atStamp are not posted
        // again.
        if (this.currentTime == time) {
            return;
        }
        this.currentTime = time;
        this.position.postValue(Long.valueOf(time));
        updateStampState();
    }

    @Override
    public void onScaleChanged(float scale, boolean fromUser) {
        // Clamps to the range 0.001 to 4.0; a scale of 10 becomes 4.0.
        float clamped = Math.min(Math.max(scale, 0.001f), 4.0f);
        Float current = this.zoom.getValue();
        if (current == null || current.floatValue() != clamped) {
            this.zoom.postValue(Float.valueOf(clamped));
            // The window shrinks as zoom grows: with snapDistance 16 it is 32 at zoom 0.5 and 8 at
            // zoom 2.0.
            snapWindow = (long) (this.snapDistance / clamped);
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Float current = this.zoom.getValue();
        // Acts only while zoom is still exactly the default 0.5, so a zoom the user already chose
        // is never replaced.
        if (current == null || current.floatValue() != 0.5f) {
            return;
        }
        int width = right - left;
        int oldWidth = oldRight - oldLeft;
        // On the first layout at the default zoom, fit the track to the view width.
        if (oldWidth == 0 && width > 0) {
            int halfWidth = width / 2;
            // The listener is removed before the trackData check, so the fit is tried at most once
            // per registration even when no track is loaded yet.
            view.removeOnLayoutChangeListener(this);
            TrackData mTrackData = this.trackData;
            if (mTrackData == null) {
                return;
            }
            // Gives roughly width / duration pixels per time unit; width 1080 and duration 5400
            // give 540 / 5400 * 2 = 0.2, and an odd width 1081 loses one pixel through the integer
            // halving.
            onScaleChanged((halfWidth / ((float) mTrackData.getMDuration())) * 2.0f, false);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        View childAt;
        // Results for any request code other than 3000 only trigger loadOrShowAd.
        if (requestCode != 3000) {
            loadOrShowAd();
            return;
        }
        // -1 is Activity.RESULT_OK; a cancelled picker or a missing intent changes nothing.
        if (resultCode == -1 && intent != null) {
            long extraColor = ColorPickerActivity.getExtraColor(intent);
            // The refer extra is the parameter index, used both as the child index in opts_list
            // and as the index into stampViews.
            int extraRefer = (int) ColorPickerActivity.getExtraRefer(intent);
            EffectParamsActivity paramsActivity = null;
            if (activity instanceof EffectParamsActivity) {
                paramsActivity = (EffectParamsActivity) activity;
            }
            // childAt stays null when the activity is not an EffectParamsActivity or has no child
            // at that index; displayValue then receives null.
            if (paramsActivity == null || (childAt = ((LinearLayout) paramsActivity.findCachedViewById(com.SolsaBex.APP2.R.id.opts_list)).getChildAt(extraRefer)) == null) {
                childAt = null;
            }
            // Mode 1 and mask 16 place the color stamp at currentTime with replaceAll forced to
            // false, and publish with apply set.
            EffectTimelineViewModel.addStamp(this, extraRefer, 1, extraColor, true, false, 16);
            this.stampViews.get(extraRefer).displayValue(childAt, extraColor);
        }
    }

    // Default-argument variant: bit 16 of the mask falls back to replaceAll = false.
    public static void addStamp(EffectTimelineViewModel viewModel, int index, int mode, long value, boolean apply, boolean replaceAll, int mask) {
        viewModel.insertStamp(index, mode, value, apply, (mask & 16) != 0 ? false : replaceAll);
    }

    public final void updateStampState() {
        // True when any stamp lies within snapWindow of currentTime.
        this.atStamp.postValue(Boolean.valueOf(findNearbyStamp(this.currentTime) != null));
    }

    public final void insertStamp(int index, int mode, long value, boolean apply, boolean replaceAll) {
        Map<Long, HashMap<Integer, Long>> mapToSortedTimeStamps;
        Set<Long> setKeySet;
        EffectInfo mEffectInfo;
        // Replacing removes every existing stamp first, each through removeStamp, which
        // republishes per deletion; the new stamp then goes at time 0.
        if (replaceAll) {
            TrackData trackData = this.trackData;
            if (trackData != null && (mEffectInfo = trackData.getMEffectInfo()) != null && (mapToSortedTimeStamps = mEffectInfo.toSortedTimeStamps()) != null && (setKeySet = mapToSortedTimeStamps.keySet()) != null) {
                Iterator<Long> it = setKeySet.iterator();
                while (it.hasNext()) {
                    removeStamp(((Number) it.next()).longValue());
                }
            }
        }
        // A stamp goes at currentTime only when bit 1 of mode is set and nothing is being
        // replaced; otherwise it goes at time 0.
        if ((mode & 1) != 0 && !replaceAll) {
            addStampToEffect(this.currentTime, index, value);
        } else {
            addStampToEffect(0L, index, value);
        }
        refreshStamps(apply);
        updateStampState();
    }

    /**
     * Returns the first key, in the key set's iteration order, whose distance is strictly below
     * snapWindow; with window 32, stamps 100 and 120 and time 110, it returns whichever the set
     * yields first.
     */
    public final Long findNearbyStamp(long time) {
        Set<Long> setKeySet;
        Map<Long, HashMap<Integer, Long>> mapToSortedTimeStamps;
        EffectInfo mEffectInfo;
        TrackData trackData = this.trackData;
        if (trackData == null || (mEffectInfo = trackData.getMEffectInfo()) == null || (mapToSortedTimeStamps = mEffectInfo.toSortedTimeStamps()) == null || (setKeySet = mapToSortedTimeStamps.keySet()) == null) {
            return null;
        }
        for (Long key : setKeySet) {
            long stampTime = key.longValue();
            if (Math.abs(stampTime - time) < this.snapWindow) {
                return stampTime;
            }
        }
        return null;
    }

    public final void refreshStamps(boolean apply) {
        EffectInfo mEffectInfo;
        TrackData mTrackData = this.trackData;
        if (mTrackData == null || (mEffectInfo = mTrackData.getMEffectInfo()) == null) {
            return;
        }
        // Prunes params against the track duration before the map is captured into EffectData.
        mEffectInfo.removeCroppedParams(mTrackData.getMDuration());
        this.effectData.postValue(new EffectData(mEffectInfo.toSortedTimeStamps(), apply));
        // Posted true on every refresh; nothing in this class sets it back to false.
        this.stampsChanged.postValue(true);
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        this.playing.postValue(isPlaying);
    }

    @Override
    public void onPositionChanged(long time, boolean fromUser) {
        // Clamps into 0..duration: -50 becomes 0, and with duration 1000 the value 1200 becomes
        // 1000.
        long clamped = Math.max(time, 0L);
        TrackData trackData = this.trackData;
        Intrinsics.checkNotNull(trackData);
        seekTo(Math.min(clamped, trackData.getMDuration()));
    }

    public final void addStampToEffect(long time, int index, long value) {
        EffectInfo mEffectInfo;
        TrackData trackData = this.trackData;
        if (trackData == null || (mEffectInfo = trackData.getMEffectInfo()) == null) {
            return;
        }
        mEffectInfo.addTimeStamp(time, index, value);
    }

    /**
     * Snapshot posted to effectData, pairing the stamp map with whether the change should be
     * applied.
     */
    public static final class EffectData {
        public final Map<Long, HashMap<Integer, Long>> mData;
        public final boolean mApply;

        public EffectData(Map<Long, ? extends HashMap<Integer, Long>> data, boolean apply) {
            // The unchecked cast only drops the wildcard; the same map reference is stored.
            this.mData = (Map<Long, HashMap<Integer, Long>>) (Map) data;
            this.mApply = apply;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof EffectData)) {
                return false;
            }
            EffectData effectData = (EffectData) obj;
            if (!Intrinsics.areEqual(this.mData, effectData.mData) || this.mApply != effectData.mApply) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            Map<Long, HashMap<Integer, Long>> map = this.mData;
            // The map hash times 31 plus 1 when applying; a null map counts as 0.
            return (this.mApply ? 1 : 0) + ((map == null ? 0 : map.hashCode()) * 31);
        }

        @Override
        public final String toString() {
            Map<Long, HashMap<Integer, Long>> map = this.mData;
            boolean apply = this.mApply;
            StringBuilder sb = new StringBuilder("EffectData(mData=");
            sb.append(map);
            sb.append(", mApply=");
            sb.append(apply);
            sb.append(")");
            return sb.toString();
        }
    }
}
