/*
 * Holds the services the settings pages need, taken from the AppComponent returned by getServices.
 * All four are assigned before initialize() runs.
 */
package app.settings;

import android.app.Application;

import billing.BuyManager;
import di.AppComponent;
import errors.ErrorReporter;
import prefs.DeviceManager;
import prefs.PrefsHolder;

public final class SettingsViewModel extends ErrorReporter {
    public PrefsHolder mSettingsHelper;
    public DeviceManager mDeviceManager;
    public BuyManager mBuyManager;

    public SettingsViewModel(Application app) {
        super(app);
        AppComponent components = (AppComponent) getServices();
        this.errorHandler = components.errorHandlerProvider.get();
        this.mSettingsHelper = components.settingsHelperProvider.get();
        this.mDeviceManager = components.deviceManagerProvider.get();
        this.mBuyManager = components.buyManagerProvider.get();
        initialize();
    }

    public final BuyManager getBuyManager() {
        return this.mBuyManager;
    }

    /**
     * A product that is not available counts as owned, so its purchase row stays hidden.
     */
    public final boolean hasWatermarkRemoval() {
        return getBuyManager().isPurchased("ihs.watermark.remove") || !getBuyManager().isAvailable("ihs.watermark.remove");
    }

    public final boolean hasAdRemoval() {
        return getBuyManager().isPurchased("ihs.ads.remove") || !getBuyManager().isAvailable("ihs.ads.remove");
    }

}
