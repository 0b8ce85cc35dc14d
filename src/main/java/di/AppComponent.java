/*
 * Wires the app's services by hand: each service sits behind a provider from single(), which
 * builds it on the first get() and then returns that same instance. Factories call get() on the
 * providers they depend on, so asking for one service builds its dependencies first. Fields
 * assigned from another field share that provider object and therefore the same instance. The
 * context holder and the error handler are returned directly, without caching.
 */
package di;

import javax.inject.Provider;

import ads.AdManager;
import ads.NativeAdManager;

import app.prefs.NightModeController;

import billing.BuyManager;

import config.AdConfig;

import prefs.ConsentController;
import prefs.ContextHolder;
import prefs.DeviceManager;
import prefs.PreferenceStore;
import prefs.PrefsHolder;

import smooth.travel.common.core.impl.ForegroundManagerImpl;

/**
 * The app's component: one lazily created instance of each service, handed out through providers.
 */
public final class AppComponent {
    public final Provider<PreferenceStore> preferences;
    public final Provider<PrefsHolder> settingsHelperProvider;
    public final Provider<ConsentController> consentControllerProvider;
    public final Provider<DeviceManager> settings;
    public final Provider<DeviceManager> deviceManagerProvider;
    public final Provider<AdManager> adManager;
    public final Provider<BuyManager> buyManager;
    public final Provider<BuyManager> buyManagerProvider;
    public final Provider<ContextHolder> appServiceProvider;
    public final Provider<com.google.firebase.analytics.FirebaseAnalytics> analyticsProvider;
    public final Provider<PreferenceStore> repositoryProvider;
    public final Provider<PreferenceStore> provider;
    public final Provider<io.reactivex.functions.Consumer<Throwable>> errorHandlerProvider;
    /** The foreground state an export task reads (ExportTask.mForeground). */
    public final Provider<ConsentController> exportSettings;

    /**
     * Nothing is built here; the lambdas capture contextHolder and adConfig and use them only when
     * a provider is first asked.
     */
    public AppComponent(ContextHolder contextHolder, AdConfig adConfig, Object unused) {
        preferences = single(() -> new app.prefs.PreferenceStore(contextHolder.context));
        settingsHelperProvider = single(() -> new PrefsHolder(preferences.get()));
        consentControllerProvider = single(ForegroundManagerImpl::new);
        // Building this controller first obtains the preference store, the prefs holder and the
        // foreground manager, creating whichever does not exist yet.
        settings = single(() -> new NightModeController(contextHolder.context, settingsHelperProvider.get(),
                preferences.get(), consentControllerProvider.get()));
        // Same provider object as settings, so both hand out the same controller.
        deviceManagerProvider = settings;
        adManager = single(() -> new NativeAdManager(adConfig));
        buyManager = single(BuyManager::new);
        buyManagerProvider = buyManager;
        appServiceProvider = () -> contextHolder;
        analyticsProvider = single(() -> com.google.firebase.analytics.FirebaseAnalytics.getInstance(contextHolder.context));
        repositoryProvider = preferences;
        provider = preferences;
        // Every call returns the shared logging handler.
        errorHandlerProvider = () -> ErrorHandlers.DEFAULT;
        exportSettings = consentControllerProvider;
    }

    /** A provider that creates its instance once, on first use. */
    private static <T> Provider<T> single(Provider<T> factory) {
        return new Provider<T>() {
            private T instance;

            @Override
            public synchronized T get() {
                // A factory that returns null runs again on the next call, because null marks the
                // instance as not yet created.
                if (instance == null) {
                    instance = factory.get();
                }
                return instance;
            }
        };
    }
}
