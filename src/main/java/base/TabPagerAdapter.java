package base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

/**
 * Pager adapter with one page per tab flag; the tabs whose flag is false are shown disabled.
 */
public abstract class TabPagerAdapter extends FragmentPagerAdapter {
    public final Boolean[] tabs;

    public TabPagerAdapter(Boolean[] tabs, FragmentManager fragmentManager, TabLayout tabLayout) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.view.setEnabled(tabs[i]);
                tab.view.setAlpha(tabs[i] ? 1f : 0.4f);
            }
        }
    }

    @Override
    public int getCount() {
        return tabs.length;
    }
}
