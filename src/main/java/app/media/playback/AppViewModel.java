package app.media.playback;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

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
        mAdManager = ((AppComponent) getServices()).adManager.get();

        // do basic initialization
        registerListener();
    }

    /** Index of the ad slot, as the image screen observes it. */
    public final MutableLiveData<Integer> status = pendingIndex;

    /** Starts the ad slot of the screen. */
    public final void start() {
        loadOrShowAd();
    }
}
