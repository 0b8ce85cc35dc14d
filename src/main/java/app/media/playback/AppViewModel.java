package app.media.playback;

import android.app.Application;

import di.AppComponent;
import errors.ErrorReporter;

/**
 * View model that only performs the basic initialization
 */
public final class AppViewModel extends ErrorReporter {

    /**
     * @param app Application instance
     */
    public AppViewModel(Application app) {
        super(app);
        // Assigned before init() so the field is already set when basic initialization runs.
        analytics = ((AppComponent) getServices()).analyticsProvider.get();

        // do basic initialization
        init();
    }
}
