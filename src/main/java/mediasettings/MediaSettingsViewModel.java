package mediasettings;

import android.app.Application;

import di.AppComponent;
import errors.ErrorReporter;

/**
 * View model of the media settings screen: only the native ad slot (pendingAd, pendingIndex,
 * nativeAd) and the error dialog of the base; the edited MediaInfo lives in the activity.
 */
public final class MediaSettingsViewModel extends ErrorReporter {

    public MediaSettingsViewModel(Application app) {
        super(app);
        mAdManager = ((AppComponent) getServices()).adManager.get();
        registerListener();
    }
}
