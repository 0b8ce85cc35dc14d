package app.settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.b0_2;

import com.google.android.material.tabs.TabLayout;

import base.TabPagerAdapter;

public final class SettingsPagerAdapter extends TabPagerAdapter {
    public SettingsPagerAdapter(Boolean[] tabs, b0_2 fm, TabLayout tabLayout) {
        super(tabs, fm, tabLayout);
    }

    @Override
    public Fragment createFragment(int i) {
        // Only index 0 gets the general page; every other index builds a project settings page.
        return i == 0 ? new GeneralSettingsFragment() : new ProjectSettingsFragment();
    }
}
