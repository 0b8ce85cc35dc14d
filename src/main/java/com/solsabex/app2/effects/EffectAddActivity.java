/*
 * Keeps the picked effects in one ordered list. The EffectCallback methods read and change that
 * list, it is saved and restored with the instance state, and finishWithResult puts it in the
 * result intent. The tab layout and the pager follow each other: the tab listener moves the pager
 * and the page-change listener moves the tabs. The view model's native ad and pending index are
 * observed, then loadOrShowAd starts the ad.
 */
package com.solsabex.app2.effects;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.SolsaBex.APP2.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.effects.ui.EffectCallback;
import app.effects.ui.EffectTabAdapter;
import app.effects.ui.EffectsViewModel;
import app.textedit.fonts.ClickHandler;
import app.textedit.fonts.ObserverCallback;
import app.textedit.fonts.ObserverCallback2;
import base.BaseActivity;

/**
 * Effect picker: three tabs (video, audio, merge) of checkable effect lists. The done button
 * returns the checked effects, in the order they were checked, as STATE_SELECTION.
 */
public final class EffectAddActivity extends BaseActivity<EffectsViewModel>
        implements EffectCallback, TabLayout.OnTabSelectedListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Key for the selection in both the saved instance state and the result intent.
     */
    public static final String STATE_SELECTION = "STATE_SELECTION";

    public NativeAdView adView;
    /**
     * Insertion order is check order, and setChecked keeps each Effect in the list at most once.
     */
    private ArrayList<Effect> selection = new ArrayList<>();

    /**
     * One picked effect: groupId is its uid within its type and effectId its type (0 video, 1 merge,
     * 2 audio), the order TrackTimeline.addEffect(context, uid, type, ...) takes them.
     */
    public static final class Effect implements Parcelable {
        public final Integer groupId;
        public final Integer effectId;

        public Effect(int groupId, int effectId) {
            this.groupId = groupId;
            this.effectId = effectId;
        }

        @Override
        public boolean equals(Object other) {
            // Equality by both values lets the fresh Effect built in isChecked and setChecked
            // match a stored one.
            return other instanceof Effect && ((Effect) other).groupId.equals(groupId)
                    && ((Effect) other).effectId.equals(effectId);
        }

        @Override
        public int hashCode() {
            // Consistent with equals; for example, groupId 3 and effectId 2 give 3 * 31 + 2 = 95.
            return groupId * 31 + effectId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(groupId);
            parcel.writeInt(effectId);
        }

        public static final Creator<Effect> CREATOR = new Creator<Effect>() {
            @Override
            public Effect createFromParcel(Parcel parcel) {
                // Java evaluates arguments left to right, so the first readInt is groupId,
                // matching the order in which writeToParcel wrote them.
                return new Effect(parcel.readInt(), parcel.readInt());
            }

            @Override
            public Effect[] newArray(int size) {
                return new Effect[size];
            }
        };
    }

    @Override
    public EffectsViewModel createViewModel() {
        // The provider is scoped to this activity, so it hands back the same view model after a
        // configuration change.
        return new ViewModelProvider(this).get(EffectsViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_add);
        if (savedInstanceState != null) {
            // A restored list replaces the empty initial one; a bundle without it keeps the empty
            // list.
            ArrayList<Effect> saved = savedInstanceState.getParcelableArrayList(STATE_SELECTION);
            if (saved != null) selection = saved;
        }
        adView = findViewById(R.id.ad);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(this);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new EffectTabAdapter(new Boolean[]{true, true, true},
                getSupportFragmentManager(), tabLayout));
        // Paired with this activity's onTabSelected, swiping to a page selects its tab and tapping
        // a tab shows its page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        findViewById(R.id.done).setOnClickListener(new ClickHandler(this));
        EffectsViewModel viewModel = getViewModel();
        viewModel.nativeAd.observe(this, new ObserverCallback(this));
        viewModel.pendingIndex.observe(this, new ObserverCallback2(this));
        viewModel.loadOrShowAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_SELECTION, selection);
    }

    public final void finishWithResult() {
        // An empty selection is still returned with RESULT_OK.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(STATE_SELECTION, selection));
        finish();
    }

    @Override
    public boolean isChecked(int index, int type) {
        return selection.contains(new Effect(index, type));
    }

    @Override
    public void setChecked(int index, int type, boolean checked) {
        Effect effect = new Effect(index, type);
        if (!checked) {
            // Removing an unchecked effect that is not in the list does nothing.
            selection.remove(effect);
        } else if (!selection.contains(effect)) {
            // Re-checking an effect already in the list keeps its original place in the order.
            selection.add(effect);
        }
    }

    /** A row tap flips the row's box: the box is set to the opposite of its current state. */
    @Override
    public boolean isAvailable(int index, int type) {
        return !isChecked(index, type);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ((ViewPager) findViewById(R.id.view_pager)).setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
