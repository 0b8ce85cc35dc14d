/*
 * Supplies the settings pages to TabPagerAdapter: position 0 builds a new GeneralSettingsFragment
 * and every other position a new ProjectSettingsFragment.
 */
package app.settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import base.TabPagerAdapter;

public final class SettingsPagerAdapter extends TabPagerAdapter {
    public SettingsPagerAdapter(Boolean[] tabs, FragmentManager fm, TabLayout tabLayout) {
        super(tabs, fm, tabLayout);
    }

    @Override
    public Fragment getItem(int i) {
        return i == 0 ? new GeneralSettingsFragment() : new ProjectSettingsFragment();
    }
}
