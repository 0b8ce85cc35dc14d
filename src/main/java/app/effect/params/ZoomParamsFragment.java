/*
 * Shows a video frame preview scaled by the zoom effect's parameter 0 at the given time. The same
 * factor is applied horizontally and vertically before the superclass handles the track update.
 */
package app.effect.params;

import android.view.View;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.video.EffectVideoFrameView;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ZoomParamsFragment extends VideoFrameFragment {
    public Map<Integer, View> viewCache7 = new LinkedHashMap();

    @Override
    public void _$_clearFindViewByIdCache() {
        this.viewCache7.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        View view = this.viewCache7.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    this.viewCache7.put(Integer.valueOf(id), view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache7.clear();
    }

    @Override
    public void updateTrack(long time, TrackData trackData, boolean refresh) {
        EffectInfo mEffectInfo = trackData.getMEffectInfo();
        if (mEffectInfo != null) {
            // Exponential zoom factor from the normalized parameter value
            float zoom = (float) Math.pow(2.71828d, -(mEffectInfo.getTimeStampValue(time, 0) / 2.14748365E9f) * 5.0d);
            int previewId = R.id.preview;
            ((EffectVideoFrameView) _$_findCachedViewById(previewId)).setMParamZoomH(zoom);
            ((EffectVideoFrameView) _$_findCachedViewById(previewId)).setMParamZoomV(zoom);
        }
        super.updateTrack(time, trackData, refresh);
    }

}
