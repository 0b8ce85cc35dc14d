/*
 * Skew preview fragment that pushes the horizontal and vertical skew at the given time into the
 * preview view before the base class refresh runs. Its findView and clearViewCache overrides use
 * its own view cache, which is also emptied when the view is destroyed.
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

public final class VideoSkewFragment extends VideoFrameFragment {
    /**
     * Filled lazily by findView and tied to the current view hierarchy, so it is cleared when the
     * hierarchy is destroyed.
     */
    public Map<Integer, View> skewViewCache = new LinkedHashMap();

    @Override // app.effect.params.VideoFrameFragment
    public void onDestroyView() {
        super.onDestroyView();
        this.skewViewCache.clear();
    }

    @Override // app.effect.params.VideoFrameFragment
    public View findView(int i) {
        View findViewById;
        Map<Integer, View> map = this.skewViewCache;
        View view = map.get(Integer.valueOf(i));
        // On a miss, a view is cached only if it is found; otherwise the result is null and
        // nothing is stored.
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
        // Parameters 0 and 1 are divided by about 2^31, so 2^30 becomes 0.5 and -2^30 becomes
        // -0.5. They are set before super.updateTrack so that its render or invalidate uses them.
        if (effectInfo != null) {
            ((EffectVideoFrameView) findView(R.id.preview)).setMParamSkewH(effectInfo.getTimeStampValue(time, 0) / 2.1474836E9f);
            ((EffectVideoFrameView) findView(R.id.preview)).setMParamSkewV(effectInfo.getTimeStampValue(time, 1) / 2.1474836E9f);
        }
        super.updateTrack(time, data, needUpdate);
    }

    @Override // app.effect.params.VideoFrameFragment
    public void clearViewCache() {
        this.skewViewCache.clear();
    }
}
