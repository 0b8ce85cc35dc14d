/*
 * Shows the app's general settings as a pager of tabs kept in step with a tab strip, and an ad
 * view driven by the settings view model. onCreate sets the layout, enables only the pager's first
 * tab, links tab taps to page changes and swipes to the tab strip, then observes the view model's
 * pendingAd and pendingIndex before calling loadOrShowAd. Views are looked up through a
 * per-activity cache.
 */
package com.solsabex.app2.settings;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import ads.NativeAdPresenter;

import app.settings.SettingsPagerAdapter;
import app.settings.SettingsViewModel;

import base.BaseActivity;
import base.BaseViewModel;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import app.textedit.fonts.ObserverCallback;
import app.textedit.fonts.ObserverCallback2;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    public static final int DEFAULT_CODE = 0;
    public NativeAdView adView;
    /**
     * Maps a view id to the view findViewCached found for it; entries are only added.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.SolsaBex.APP2.R.layout.activity_settings);
        View findViewById = this.findViewById(com.SolsaBex.APP2.R.id.ad);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.ad)");
        // The cast fails if the layout's R.id.ad view is not a NativeAdView.
        this.adView = (NativeAdView) findViewById;
        TabLayout tabLayout = (TabLayout) this.findViewCached(com.SolsaBex.APP2.R.id.tab_layout);
        // addOnTabSelectedListener skips a listener already added, so this activity is added once.
        tabLayout.addOnTabSelectedListener(this);
        ViewPager viewPager = (ViewPager) this.findViewCached(com.SolsaBex.APP2.R.id.view_pager);
        // First tab enabled, second disabled; the adapter receives the same order.
        Boolean[] enableTabs = new Boolean[]{true, false};
        FragmentManager kIfragmentManager = this.getSupportFragmentManager();
        // Throws if getSupportFragmentManager returned null.
        Intrinsics.checkNotNullExpressionValue(kIfragmentManager, "supportFragmentManager");
        TabLayout tabsOfTheViewPager = (TabLayout) this.findViewCached(com.SolsaBex.APP2.R.id.tab_layout);
        viewPager.setAdapter(new SettingsPagerAdapter(enableTabs, kIfragmentManager, tabsOfTheViewPager));
        TabLayout tabLayout2 = (TabLayout) this.findViewCached(com.SolsaBex.APP2.R.id.tab_layout);
        // Keeps the tab strip in step with swipes; onTabSelected moves the pager when a tab is chosen.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout2));
        // The cast holds because createViewModel returns a SettingsViewModel.
        NativeAdPresenter presenter = (SettingsViewModel) this.getViewModel();
        presenter.pendingAd.observe(this, new ObserverCallback(this));
        presenter.pendingIndex.observe(this, new ObserverCallback2(this));
        // Called only after both observers are attached.
        presenter.loadOrShowAd();
    }

    @Override
    public BaseViewModel createViewModel() {
        return (SettingsViewModel) new ViewModelProvider(this).get(SettingsViewModel.class);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        // Moves the pager to the tapped tab's position; together with the page listener this keeps
        // tab strip and pager matching in both directions.
        ViewPager viewPager = (ViewPager) this.findViewCached(com.SolsaBex.APP2.R.id.view_pager);
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }

    /**
     * Finds a view by id, caching the views found.
     */
    public View findViewCached(int id) {
        // Misses are not cached, so an id with no view is looked up through the delegate again on
        // each call and yields null.
        Map<Integer, View> cache = this.viewCache;
        View cachedView = cache.get(id);
        if (cachedView == null) {
            cachedView = this.getDelegate().findViewById(id);
            if (cachedView == null) {
                cachedView = null;
            } else {
                cache.put(id, cachedView);
            }
        }

        return cachedView;
    }
}
