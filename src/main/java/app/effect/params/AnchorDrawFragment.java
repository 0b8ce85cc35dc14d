/*
 * Supplies the anchor-draw variant of the video frame fragment, naming its layout and caching
 * child views by id so that repeated lookups skip the view tree search.
 */
package app.effect.params;

import android.view.View;

import com.SolsaBex.APP2.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnchorDrawFragment extends VideoFrameFragment {
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_effect_video_anchor_draw;
    }

    @Override
    public View findView(int i) {
        // A cached view is returned directly. Otherwise the current root is searched, and only
        // non-null hits are cached, so an absent root or unknown id yields null and is retried on
        // the next call.
        Map<Integer, View> map = this.cachedViews;
        View view = map.get(i);
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(i);
                if (view != null) {
                    map.put(i, view);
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
        // Cleared after the view is destroyed so that the cache holds no views from a dead
        // hierarchy; the next view would otherwise be served stale children.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        this.cachedViews.clear();
    }
}
