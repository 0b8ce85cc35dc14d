/*
 * Pager adapter that builds a new effect list fragment for whichever tab the pager requests. The
 * states array, the fragment manager and the tab layout go unchanged to TabPagerAdapter.
 */
package app.effects.ui;

import com.google.android.material.tabs.TabLayout;

import base.TabPagerAdapter;

public final class EffectTabAdapter extends TabPagerAdapter {
    public EffectTabAdapter(final Boolean[] states, final androidx.fragment.app.FragmentManager fragmentManager, final TabLayout tabLayout) {
        super(states, fragmentManager, tabLayout);
    }

    @Override
    public androidx.fragment.app.Fragment getItem(final int position) {
        // tab 0 -> type 0, tab 1 -> type 2, any other tab -> type 1
        final int type = (position == 0) ? 0 :
                        (position == 1) ? 2 : 1;

        return EffectListFragment.newInstance(type);
    }
}
