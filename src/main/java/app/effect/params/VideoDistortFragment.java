/*
 * Distort preview fragment that pushes the current horizontal and vertical distortion into the
 * preview view before the base VideoFrameFragment refresh runs. Its findView and clearViewCache
 * overrides use its own id-to-view cache, which is also emptied when the view is destroyed.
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

public final class VideoDistortFragment extends VideoFrameFragment {
    /**
     * Filled lazily by findView, and its entries belong to the current view hierarchy, so it is
     * cleared once that hierarchy is gone.
     */
    public Map<Integer, View> distortViewCache = new LinkedHashMap();

    @Override // app.effect.params.VideoFrameFragment
    public void onDestroyView() {
        super.onDestroyView();
        this.distortViewCache.clear();
    }

    @Override // app.effect.params.VideoFrameFragment
    public View findView(int i) {
        View findViewById;
        Map<Integer, View> map = this.distortViewCache;
        View view = map.get(Integer.valueOf(i));
        // On a miss, a view is cached only if it is found; a missing root view or an unknown id
        // returns null without caching.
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
    public void updateTrack(long timeMs, TrackData data, boolean needUpdate) {
        Intrinsics.checkNotNullParameter(data, "data");
        EffectInfo effectInfo = data.getMEffectInfo();
        // Parameters 0 and 1 are divided by about 2^31, so a stored 2^30 becomes 0.5. They are set
        // before super.updateTrack so that its render or invalidate uses them.
        if (effectInfo != null) {
            ((EffectVideoFrameView) findView(R.id.preview)).setMParamDistH(effectInfo.getTimeStampValue(timeMs, 0) / 2.1474836E9f);
            ((EffectVideoFrameView) findView(R.id.preview)).setMParamDistV(effectInfo.getTimeStampValue(timeMs, 1) / 2.1474836E9f);
        }
        super.updateTrack(timeMs, data, needUpdate);
    }

    @Override // app.effect.params.VideoFrameFragment
    public void clearViewCache() {
        this.distortViewCache.clear();
    }
}
