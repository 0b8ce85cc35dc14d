/*
 * Video frame fragment that only adds a per-id cache of found views, emptied when the view is
 * destroyed or clearViewCache is called.
 */
package effect.params;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import app.effect.params.VideoFrameFragment;

public final class ViewCacheFragment extends VideoFrameFragment {

    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    @Override
    public View findView(int id) {
        View cacheView = viewCache.get(Integer.valueOf(id));
        // Nothing is cached before the view exists or when the id is not found, so such lookups
        // are retried on the next call.
        if (cacheView == null && getView() != null) {
            cacheView = getView().findViewById(id);
            if (cacheView != null) {
                viewCache.put(Integer.valueOf(id), cacheView);
            }
        }
        return cacheView;
    }

    @Override
    public void clearViewCache() { viewCache.clear(); }
}
