/*
 * Shows a tabbed settings screen for one project and hands the edited Project.Data back as the
 * activity result. onCreate takes the data from the saved state if present, else from a bundle in
 * the start intent, and also requires the "EXTRA_PATH" string extra. It enables the pager's tabs
 * from two hasNonMutedStreams checks on that data, links tab taps and page swipes both ways, and
 * observes the view model's pendingAd and pendingIndex before asking it to load or show an ad.
 * returnData replaces the data and sets an OK result in the same bundle form the intent uses, and
 * onSaveInstanceState stores it under the key onCreate checks first.
 */
package com.solsabex.app2.project.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import ads.NativeAdPresenter;

import base.BaseActivity;
import base.BaseViewModel;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;
import com.solsabex.app2.core.Project;

import java.util.LinkedHashMap;
import java.util.Map;

import app.textedit.fonts.ObserverCallback;
import app.textedit.fonts.ObserverCallback2;

import app.project.settings.SettingsPagerAdapter;
import app.project.settings.VideoSettingsViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Tabbed screen for editing a project's settings. The edited data is returned as the activity
 * result.
 */
public final class ProjectSettingsActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    public static final int DEFAULT_CODE = 0;

    /**
     * Maps a view id to the view findViewCached found for it; entries are only added, so a view
     * stays cached for the activity's life.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Settings being edited.
     */
    public Project.Data data;

    /**
     * Project cursor from the start intent, read lazily.
     */
    public final kotlin.Lazy extraCursor;

    /**
     * Project path from the start intent.
     */
    public String mPath;

    /**
     * Assigned in onCreate from the R.id.ad view; the cast fails if the layout's view there is not
     * a NativeAdView.
     */
    public NativeAdView adView;

    /**
     * Wraps the cursor read in a lazy value, so the intent is read on first access rather than
     * while the activity is being constructed.
     */
    public ProjectSettingsActivity() {
        final class CursorReader extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // A missing "EXTRA_CURSOR" extra yields 0.
                return ProjectSettingsActivity.this.getIntent().getLongExtra("EXTRA_CURSOR", 0L);
            }

            public CursorReader() {
                super(0);
            }
        }
        extraCursor = LazyKt.lazy(new CursorReader());
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onCreate or returnData has
     * assigned the data.
     */
    public final Project.Data getData() {
        Project.Data data = this.data;
        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mData");
            throw null;
        }
        return data;
    }

    @Override
    public void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);

        setContentView(com.SolsaBex.APP2.R.layout.activity_project_settings);
        Project.Data value;
        // Saved state is checked first, so data saved by onSaveInstanceState takes precedence over
        // the intent's copy when the activity is recreated.
        if (savedInstanceState == null) {
            value = null;
        } else {
            value = (Project.Data) savedInstanceState.getParcelable("EXTRA_DATA");
        }

        if (value == null) {
            // The start intent carries the data inside a bundle with its own class loader.
            Intent intent = getIntent();
            // Set on the bundle before reading from it, so the Project.Data class can be found
            // when the parcelable is unpacked.
            ClassLoader classLoader = Project.Data.class.getClassLoader();
            Bundle bundleExtra = intent.getBundleExtra("EXTRA_BUNDLE_" + "EXTRA_DATA");
            Parcelable parcelable;
            if (bundleExtra == null) {
                parcelable = null;
            } else {
                bundleExtra.setClassLoader(classLoader);
                parcelable = bundleExtra.getParcelable("EXTRA_DATA");
            }
            // Throws NullPointerException if the intent has no such bundle or the bundle has no
            // "EXTRA_DATA" entry.
            Intrinsics.checkNotNull(parcelable);
            value = (Project.Data) parcelable;
        }
        data = value;
        String asString = getIntent().getStringExtra("EXTRA_PATH");
        // The path extra is required; starting the activity without it throws here.
        Intrinsics.checkNotNull(asString);
        mPath = asString;
        View findViewById = findViewById(com.SolsaBex.APP2.R.id.ad);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.ad)");
        adView = (NativeAdView) findViewById;
        TabLayout tabLayout = (TabLayout) findViewCached(com.SolsaBex.APP2.R.id.tab_layout);
        // addOnTabSelectedListener skips a listener already added, so this activity is added once.
        tabLayout.addOnTabSelectedListener(this);
        Project.Data data = getData();

        boolean hasAudioStream = data.hasNonMutedStreams(true);

        Project.Data data2 = getData();
        boolean hasVideoStream = data2.hasNonMutedStreams(false);
        // Order matches the pager's tabs: the first is always on, the second follows
        // hasNonMutedStreams(true), the third hasNonMutedStreams(false); for example false then
        // true gives {true, false, true}.
        Boolean[] enableTabs = {true, hasAudioStream, hasVideoStream};

        ViewPager viewPager = (ViewPager) findViewCached(com.SolsaBex.APP2.R.id.view_pager);
        FragmentManager kIfragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(
                kIfragmentManager,
                "supportFragmentManager"
        );
        TabLayout tabsOfTheViewPager = (TabLayout) findViewCached(com.SolsaBex.APP2.R.id.tab_layout);
        viewPager.setAdapter(
                new SettingsPagerAdapter(
                        enableTabs,
                        kIfragmentManager,
                        tabsOfTheViewPager
                )
        );

        TabLayout tabLayout2 = (TabLayout) findViewCached(com.SolsaBex.APP2.R.id.tab_layout);
        // Keeps the tab strip in step with swipes; onTabSelected handles the other direction, from tab to
        // page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout2));

        // The cast holds because createViewModel returns a VideoSettingsViewModel.
        NativeAdPresenter presenter = (VideoSettingsViewModel) getViewModel();
        presenter.pendingAd.observe(
                this,
                new ObserverCallback2(this)
        );
        presenter.pendingIndex.observe(
                this,
                new ObserverCallback(this)
        );
        // Called only after both observers are attached.
        presenter.loadOrShowAd();
    }

    @Override
    public BaseViewModel createViewModel() {
        return (VideoSettingsViewModel) new ViewModelProvider(this).get(VideoSettingsViewModel.class);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");

        // The superclass saves its state first; the data is then added under the key onCreate
        // reads back from savedInstanceState.
        super.onSaveInstanceState(outState);
        outState.putParcelable("EXTRA_DATA", getData());
    }

    @Override
    public void onTabReselected(
            TabLayout.Tab tab
    ) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }

    @Override
    public void onTabSelected(
            TabLayout.Tab tab
    ) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        ViewPager viewPager = (ViewPager) findViewCached(com.SolsaBex.APP2.R.id.view_pager);
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }

    @Override
    public void onBackPressed() {
        // Does not call the superclass, so the result is whatever returnData last set, or the
        // default cancelled result if it was never called.
        finishAfterTransition();
    }

    /**
     * Puts the given [Project.Data] into the activity result intent.
     */
    public final void returnData(
            Project.Data data
    ) {
        Intrinsics.checkNotNullParameter(data, "data");

        // Stored first so getData below returns the new value and a later onSaveInstanceState
        // saves it.
        this.data = data;
        Intent intent = new Intent();
        Project.Data current = getData();
        // The data travels inside a bundle that carries its class loader.
        Bundle bundle = new Bundle(current.getClass().getClassLoader());
        bundle.putParcelable("EXTRA_DATA", current);
        // -1 is Activity.RESULT_OK; the key matches the one onCreate reads from the start intent,
        // so the caller can unpack the result the same way.
        setResult(
                -1,
                intent.putExtra("EXTRA_BUNDLE_" + "EXTRA_DATA", bundle)
        );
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
