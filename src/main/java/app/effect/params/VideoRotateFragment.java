/*
 * Rotation preview fragment that turns the effect's parameter 0 at the given time into an angle on
 * the preview view before the base class refresh runs. Its findView and clearViewCache overrides
 * use its own view cache, which is cleared again when the view is destroyed.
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

public final class VideoRotateFragment extends VideoFrameFragment {
    public Map<Integer, View> rotateViewCache = new LinkedHashMap();

    @Override // app.effect.params.VideoFrameFragment
    public void onDestroyView() {
        super.onDestroyView();
        this.rotateViewCache.clear();
    }

    @Override // app.effect.params.VideoFrameFragment
    public View findView(int i) {
        View findViewById;
        Map<Integer, View> map = this.rotateViewCache;
        View view = map.get(Integer.valueOf(i));
        // On a miss, a view is cached only if it is found; no root view or an unknown id yields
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
        // The value times pi is divided by about 2^31, so 2^30 gives pi/2 radians. It is set
        // before super.updateTrack so that the following render or invalidate uses the new angle.
        if (effectInfo != null) {
            // the normalized parameter is scaled to an angle in radians
            ((EffectVideoFrameView) findView(R.id.preview)).setMParamAngle((float) ((((float) effectInfo.getTimeStampValue(time, 0)) * 3.141592653589793d) / 2.1474836E9f));
        }
        super.updateTrack(time, data, needUpdate);
    }

    @Override // app.effect.params.VideoFrameFragment
    public void clearViewCache() {
        this.rotateViewCache.clear();
    }
}
