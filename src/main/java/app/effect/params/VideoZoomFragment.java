/*
 * Zoom preview fragment that turns parameters 0 and 1 at the given time into horizontal and
 * vertical zoom factors on the preview view before the base class refresh runs. View lookups use
 * its own cache, which the findView and clearViewCache overrides target and onDestroyView empties.
 */
package app.effect.params;

import android.view.View;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.video.EffectVideoFrameView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class VideoZoomFragment extends VideoFrameFragment {
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override // app.effect.params.VideoFrameFragment
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    @Override // app.effect.params.VideoFrameFragment
    public View findView(int i) {
        View findViewById;
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        // On a miss, a view is cached only if it is found; no root view or an unknown id returns
        // null.
        if (view == null) {
            View view2 = getView();
            if (view2 != null && (findViewById = view2.findViewById(i)) != null) {
                map.put(Integer.valueOf(i), findViewById);
                return findViewById;
            }
            return null;
        }
        return view;
    }

    @Override // app.effect.params.VideoFrameFragment
    public void updateTrack(long time, TrackData data, boolean needUpdate) {
        Intrinsics.checkNotNullParameter(data, "data");
        EffectInfo effectInfo = data.getMEffectInfo();
        if (effectInfo != null) {
            // Each parameter is normalized by about 2^31, then mapped to e^(-5x) with e rounded to
            // 2.71828. So 0 gives 1, 0.5 gives about 0.082, and -0.5 gives about 12.2.
            float timeStampValue = effectInfo.getTimeStampValue(time, 0) / 2.1474836E9f;
            float timeStampValue2 = effectInfo.getTimeStampValue(time, 1) / 2.1474836E9f;
            // the normalized parameters are mapped to exponential zoom factors
            float pow = (float) Math.pow(2.71828d, (-timeStampValue) * 5.0d);
            float pow2 = (float) Math.pow(2.71828d, (-timeStampValue2) * 5.0d);
            ((EffectVideoFrameView) findView(R.id.preview)).setMParamZoomH(pow);
            ((EffectVideoFrameView) findView(R.id.preview)).setMParamZoomV(pow2);
        }
        // Called after the factors are set so that the render or invalidate it triggers uses them.
        super.updateTrack(time, data, needUpdate);
    }

    @Override // app.effect.params.VideoFrameFragment
    public void clearViewCache() {
        this.viewCache.clear();
    }
}
