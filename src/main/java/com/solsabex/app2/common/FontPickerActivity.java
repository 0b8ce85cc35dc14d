/*
 * Shows the fonts in a vertical list and ends as soon as one is tapped. FontAdapter reports the
 * tap to onItemClick. onItemClick puts the item's FontInfo in a Bundle under "EXTRA_FONT", places
 * that Bundle in the result intent under "EXTRA_BUNDLE_EXTRA_FONT" and finishes with RESULT_OK. Ad
 * loading and showing runs through the picker's view model, as in the other pickers.
 */
package com.solsabex.app2.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.SolsaBex.APP2.R;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.LinkedHashMap;
import java.util.Map;

import base.BaseActivity;
import base.BaseViewModel;
import app.textedit.fonts.FontAdapter;
import app.textedit.fonts.FontPickerItem;
import app.textedit.fonts.FontPickerViewModel;
import app.textedit.fonts.ObserverCallback;
import app.textedit.fonts.ObserverCallback2;

/**
 *
 *
 * Shows a list of fonts to choose. Returns the chosen {@link FontInfo} in a bundle extra.

 *
 */

public final class FontPickerActivity extends BaseActivity  implements FontAdapter.OnFontClickListener {

    public static final int DEFAULT_VALUE = 0;
    public NativeAdView adView;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public BaseViewModel getViewModel() {
        // Returns a FontPickerViewModel scoped to this activity. onCreate casts viewModel() back
        // to this type to observe the ad state.
        return new ViewModelProvider(this).get(FontPickerViewModel.class);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_picker);

        adView = findViewById(R.id.ad);

        // FontAdapter receives this activity both as its context and as its click listener, which
        // is how taps reach onItemClick.
        RecyclerView recyclerView = (RecyclerView) getViewCached(R.id.recycler);
        FontAdapter adapter = new FontAdapter(this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        FontPickerViewModel viewModel = (FontPickerViewModel) viewModel();
        viewModel.pendingAd.observe(this, new ObserverCallback(this));
        viewModel.pendingIndex.observe(this, new ObserverCallback2(this));
        viewModel.loadOrShowAd();
    }


    @Override
    public void onItemClick( FontPickerItem item) {

        FontInfo fontInfo = item.fontInfo;
        // The Bundle is given FontInfo's class loader so the parcelable can be read back. A null
        // fontInfo still produces a result, holding a null entry.
        Bundle bundle = new Bundle(fontInfo == null ? null : FontInfo.class
                .getClassLoader());
        bundle.putParcelable("EXTRA_FONT", fontInfo);
        Intent intent =
                new Intent().putExtra("EXTRA_BUNDLE_EXTRA_FONT", bundle);

        setResult(RESULT_OK,intent);
        // The result is set before finishing so that the caller receives it.
        finishAfterTransition();
    }


    /**
     * Finds a view once and caches it by id. Null results are not cached and are looked up again
     * on the next call.
     */
    protected View getViewCached(int id) {
        View v = viewCache.get(id);
        if (v == null) {
            v = getDelegate().findViewById(id);
            if (v != null) {
                viewCache.put(id, v);
            }
        }
        return v;
    }
}
