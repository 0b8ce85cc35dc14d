/*
 * Pager adapter for the three settings tabs that builds a new fragment on every getItem call:
 * position 0 gives the general tab, 1 the video tab, and any other position, not just 2, the audio
 * tab.
 */
package app.project.settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import base.TabPagerAdapter;

public final class SettingsPagerAdapter extends TabPagerAdapter {
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new ProjectSettingsOtherFragment();
        }
        if (position == 1) {
            return new VideoSettingsFragment();
        }
        return new AudioSettingsFragment();
    }

    public SettingsPagerAdapter(Boolean[] arr, FragmentManager fragmentManager, TabLayout tabLayout) {
        super(arr, fragmentManager, tabLayout);
    }
}
