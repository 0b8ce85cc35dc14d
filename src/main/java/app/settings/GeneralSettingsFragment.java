/*
 * Shows the general settings page: a theme radio group backed by the "NIGHT_MODE" preference,
 * share and rate rows, and two purchase rows whose prices and visibility come from the view
 * model's BuyManager. onActivityCreated reads the stored mode, checks the matching button and only
 * then registers this fragment as the group's listener, so later choices are written back. The
 * click listeners call back into this fragment, and both purchase rows end in startPurchase. Views
 * are found once through findCachedView, and that cache is emptied whenever the view is destroyed.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlinx.coroutines.GlobalScope;
import app.ui.LoopbackCoroutine;
import base.BaseFragment;
import billing.BuyManager;
import com.SolsaBex.APP2.R;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import prefs.PrefsHolder;
import theme.NightMode;
import util.MiscUtilsKt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class GeneralSettingsFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Filled on the first getViewModel call: the factory asks a ViewModelProvider scoped to this
     * fragment, so repeated calls return the same SettingsViewModel.
     */
    public final Lazy viewModel;
    /**
     * Maps view ids to views already found; only non-null lookups are stored.
     */
    public Map<Integer, View> viewCache;
    public static final int DEFAULT_INDEX = 0;

    public GeneralSettingsFragment() {
        this.viewCache = new LinkedHashMap<Integer, View>();
        this.viewModel = MiscUtilsKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                return new ViewModelProvider(GeneralSettingsFragment.this).get(SettingsViewModel.class);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_settings_general, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        RadioGroup radioGroup = (RadioGroup) findCachedView(R.id.theme_radio_group);
        PrefsHolder settingsHelper = getViewModel().mSettingsHelper;
        int checkedButton;
        // The stored value is the ordinal of the selected night mode
        switch (NightMode.values()[settingsHelper.prefs.getInt("NIGHT_MODE", 0)].ordinal()) {
            case 0:
                checkedButton = R.id.theme_radio_system;
                break;
            case 1:
                checkedButton = R.id.theme_radio_night;
                break;
            case 2:
                checkedButton = R.id.theme_radio_light;
                break;
            // Any ordinal above 2 selects the sensor button.
            default:
                checkedButton = R.id.theme_radio_sensor;
                break;
        }
        radioGroup.check(checkedButton);
        // Registered after check() so that setting the initial button does not write the
        // preference back.
        radioGroup.setOnCheckedChangeListener(this);
        ((ConstraintLayout) findCachedView(R.id.social_share)).setOnClickListener(new SocialClickListener(this, 0));
        ((ConstraintLayout) findCachedView(R.id.social_rate)).setOnClickListener(new RateClickListener(this, 0));
        ((ConstraintLayout) findCachedView(R.id.purchase_noads)).setOnClickListener(new SocialClickListener(this, 1));
        ((ConstraintLayout) findCachedView(R.id.purchase_label)).setOnClickListener(new RateClickListener(this, 1));

        ((TextView) findCachedView(R.id.purchase_noads_price)).setText(getViewModel().getBuyManager().getPrice("ihs.ads.remove"));
        ((TextView) findCachedView(R.id.purchase_label_price)).setText(getViewModel().getBuyManager().getPrice("ihs.watermark.remove"));

        // The sensor button is visible only when the device reports a sensor, and GONE otherwise.
        boolean enable = !getViewModel().mDeviceManager.hasSensor();
        View[] array = {(RadioButton) findCachedView(R.id.theme_radio_sensor)};
        for (View view: array) {
            if (view == null)
                continue;
            view.setVisibility(enable ? View.GONE : View.VISIBLE);
        }
        updatePurchaseViews();
    }

    @Override
    public void onCheckedChanged(android.widget.RadioGroup radioGroup, int id) {
        NightMode nightMode;
        // Only changes in the theme group are handled; changes from any other group are ignored.
        if (Objects.equals(radioGroup, (RadioGroup) findCachedView(R.id.theme_radio_group))) {
            PrefsHolder settingsHelper = getViewModel().mSettingsHelper;
            switch (id) {
                case R.id.theme_radio_light:
                    nightMode = NightMode.LIGHT;
                    break;
                case R.id.theme_radio_night:
                    nightMode = NightMode.NIGHT;
                    break;
                case R.id.theme_radio_system:
                    nightMode = NightMode.SYSTEM;
                    break;
                // Any id not listed above, including the sensor button, maps to SENSOR.
                default:
                    nightMode = NightMode.SENSOR;
                    break;
            }
            // Written under the same key that onActivityCreated reads, so the choice is restored
            // the next time the view is created.
            settingsHelper.prefs.putInt("NIGHT_MODE", nightMode.ordinal());
        }
    }

    /**
     * Returns the cached view, or looks it up in the fragment's root view; before the view exists
     * or after it is destroyed this gives null, and because null is never cached a later call
     * tries again.
     */
    public View findCachedView(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            View wrapperView = this.getView();
            if (wrapperView == null)
                view = null;
            else
                view = wrapperView.findViewById(id);
            if (view != null)
                this.viewCache.put(id, view);
        }
        return view;
    }

    public final SettingsViewModel getViewModel() {
        return (SettingsViewModel) this.viewModel.getValue();
    }

    /**
     * The card shows only when billing is ready and at least one product still counts as missing.
     * Example: ready, ads owned, watermark not owned gives card and label row visible, no-ads row
     * hidden.
     */
    public final void updatePurchaseViews() {
        SettingsViewModel settings = this.getViewModel();
        boolean available = settings.getBuyManager().isReady();
        boolean showCard = available && !(settings.hasAdRemoval() && settings.hasWatermarkRemoval());
        cardView(R.id.purchase_card, showCard);
        cardView(R.id.purchase_noads, !settings.hasAdRemoval());
        cardView(R.id.purchase_label, !settings.hasWatermarkRemoval());
    }

    /**
     * Null views are skipped.
     */
    private void cardView(int id, boolean enabled) {
        View view = this.findCachedView(id);
        View[] array = {view};
        for (View wrapper: array) {
            if (wrapper == null)
                continue;
            wrapper.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * No purchase starts when getActivity() returns null.
     */
    public final void startPurchase(String str) {
        BuyManager buyManager = getViewModel().getBuyManager();
        FragmentActivity h = getActivity();
        if (h == null) {
            return;
        }
        // When the flow starts, a coroutine on GlobalScope refreshes the rows; it is not tied to
        // this fragment, so if the view is gone findCachedView returns null and cardView skips
        // each row.
        boolean launched = buyManager.launchPurchase(h, str);
        if (launched) {
            // Refresh the purchase views after a short delay
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new LoopbackCoroutine(200L, new Function0() {
                        @Override
                        public Object invoke() {
                            updatePurchaseViews();
                            return Unit.INSTANCE;
                        }
                    }, null));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps findCachedView from handing out views of a destroyed view hierarchy.
        viewCache.clear();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

}
