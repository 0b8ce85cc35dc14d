/*
 * Equalizer screen with eight vertical band sliders tied to an effect's stored values. When a
 * track or position is set, each band's value at that timestamp is read from the track's
 * EffectInfo and turned into a slider position. When any slider moves, all eight positions are
 * turned back into values and handed to the hosting EffectParamsActivity. Slider lookups go
 * through a view cache that is emptied when the view is destroyed.
 */
package app.effects;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.views.VerticalSliderView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.effects.ui.EffectParamsFragment;

public final class EqualizerFragment extends EffectParamsFragment implements VerticalSliderView.Observer {

    /**
     * Caches views by resource id so repeated slider lookups skip findViewById. The entries belong
     * to the current view hierarchy and must be dropped when it is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed keeps later lookups from returning sliders of the
        // old layout.
        viewCache.clear();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public View findView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        // On a miss the view is looked up in the current root. Only hits are cached, so a missing
        // id is searched again on the next call.
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                view = view2.findViewById(i);
                if (view != null) {
                    map.put(Integer.valueOf(i), view);
                } else {
                    return null;
                }
            } else {
                // With no root view, before it is created or after it is gone, null is returned
                // and nothing is cached.
                return null;
            }
        }
        return view;
    }

    @Override
    public boolean isPlaybackEnabled() {
        return false;
    }

    @Override
    public void setPosition(long j) {
        this.position = j;
        // Moving the position refreshes all sliders to the band values at the new timestamp.
        updateSliders(j);
    }

    // Maps each stored band value back to a slider position.
    public final void updateSliders(long j) {
        EffectInfo mEffectInfo;
        TrackData trackData = this.track;
        // Nothing changes while no track or EffectInfo is set. A band value of 0 gives position
        // 0.5, Integer.MIN_VALUE gives 1.0 (bottom) and Integer.MAX_VALUE gives about 0.0 (top).
        if (trackData != null && (mEffectInfo = trackData.getMEffectInfo()) != null) {
            ((VerticalSliderView) findView(R.id.band_0)).setPosition(((float) ((((double) mEffectInfo.getTimeStampValue(j, 0)) / -2.147483648E9d) * 0.5d)) + 0.5f);
            ((VerticalSliderView) findView(R.id.band_1)).setPosition(((float) ((((double) mEffectInfo.getTimeStampValue(j, 1)) / -2.147483648E9d) * 0.5d)) + 0.5f);
            ((VerticalSliderView) findView(R.id.band_2)).setPosition(((float) ((((double) mEffectInfo.getTimeStampValue(j, 2)) / -2.147483648E9d) * 0.5d)) + 0.5f);
            ((VerticalSliderView) findView(R.id.band_3)).setPosition(((float) ((((double) mEffectInfo.getTimeStampValue(j, 3)) / -2.147483648E9d) * 0.5d)) + 0.5f);
            ((VerticalSliderView) findView(R.id.band_4)).setPosition(((float) ((((double) mEffectInfo.getTimeStampValue(j, 4)) / -2.147483648E9d) * 0.5d)) + 0.5f);
            ((VerticalSliderView) findView(R.id.band_5)).setPosition(((float) ((((double) mEffectInfo.getTimeStampValue(j, 5)) / -2.147483648E9d) * 0.5d)) + 0.5f);
            ((VerticalSliderView) findView(R.id.band_6)).setPosition(((float) ((((double) mEffectInfo.getTimeStampValue(j, 6)) / -2.147483648E9d) * 0.5d)) + 0.5f);
            ((VerticalSliderView) findView(R.id.band_7)).setPosition(((float) ((((double) mEffectInfo.getTimeStampValue(j, 7)) / -2.147483648E9d) * 0.5d)) + 0.5f);
        }
    }

    @Override
    public void updateTrack(long j, TrackData trackData, boolean z) {
        Intrinsics.checkNotNullParameter(trackData, "data");
        super.updateTrack(j, trackData, z);
        // Sliders are refreshed only after the superclass has handled the new track data, so they
        // read whatever state that call leaves.
        updateSliders(j);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // This runs after the view exists, so findView can reach the sliders. A slider missing
        // from the layout makes this call fail with NullPointerException.
        super.onActivityCreated(bundle);
        ((VerticalSliderView) findView(R.id.band_0)).setMObserver(this);
        ((VerticalSliderView) findView(R.id.band_1)).setMObserver(this);
        ((VerticalSliderView) findView(R.id.band_2)).setMObserver(this);
        ((VerticalSliderView) findView(R.id.band_3)).setMObserver(this);
        ((VerticalSliderView) findView(R.id.band_4)).setMObserver(this);
        ((VerticalSliderView) findView(R.id.band_5)).setMObserver(this);
        ((VerticalSliderView) findView(R.id.band_6)).setMObserver(this);
        ((VerticalSliderView) findView(R.id.band_7)).setMObserver(this);
    }

    @Override
    public void onSliderChanged(VerticalSliderView sliderBar, float f) {
        FragmentActivity x = getActivity();
        EffectParamsActivity effectParamsActivity = null;
        // Values are sent only when the host is an EffectParamsActivity; otherwise the change is
        // dropped.
        if (x instanceof EffectParamsActivity) {
            effectParamsActivity = (EffectParamsActivity) x;
        }
        if (effectParamsActivity != null) {
            // Converts each slider position (top = 0) to a band value in the int range.
            Long[] values = new Long[8];
            // Position 0 gives Integer.MAX_VALUE, 0.5 gives 0 and 1 gives -2147483647. The array
            // is built from all eight sliders each time, not only the one that moved.
            double scale = Integer.MAX_VALUE;
            values[0] = (long) (((1.0 - ((VerticalSliderView) findView(R.id.band_0)).getPosition()) * 2.0 - 1.0) * scale);
            values[1] = (long) (((1.0 - ((VerticalSliderView) findView(R.id.band_1)).getPosition()) * 2.0 - 1.0) * scale);
            values[2] = (long) (((1.0 - ((VerticalSliderView) findView(R.id.band_2)).getPosition()) * 2.0 - 1.0) * scale);
            values[3] = (long) (((1.0 - ((VerticalSliderView) findView(R.id.band_3)).getPosition()) * 2.0 - 1.0) * scale);
            values[4] = (long) (((1.0 - ((VerticalSliderView) findView(R.id.band_4)).getPosition()) * 2.0 - 1.0) * scale);
            values[5] = (long) (((1.0 - ((VerticalSliderView) findView(R.id.band_5)).getPosition()) * 2.0 - 1.0) * scale);
            values[6] = (long) (((1.0 - ((VerticalSliderView) findView(R.id.band_6)).getPosition()) * 2.0 - 1.0) * scale);
            values[7] = (long) (((1.0 - ((VerticalSliderView) findView(R.id.band_7)).getPosition()) * 2.0 - 1.0) * scale);
            effectParamsActivity.updateParams(true, false, null, values);
        }
    }

    @Override
    public int getLayoutResource() {
        // This layout must contain band_0 to band_7 as VerticalSliderView views, since every
        // lookup casts to that type.
        return R.layout.fragment_effect_audio_equalizer;
    }

    @Override
    public Integer getMenuResId() {
        return null;
    }

    @Override
    public Integer getSubtitleResId() {
        return null;
    }
}
