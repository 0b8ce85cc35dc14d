/*
 * Inflates the project settings layout as the second settings page and keeps a view cache that is
 * emptied when the view is destroyed or clearViewCache is called.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;
import com.SolsaBex.APP2.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProjectSettingsFragment extends BaseFragment {
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_settings_project, container, false);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }
}
