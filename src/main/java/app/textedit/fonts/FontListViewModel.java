/*
 * Builds the font list view model: it takes a repository and an ad manager from the app's
 * AppComponent, then registers its listener.
 */
package app.textedit.fonts;

import android.app.Application;

import errors.ErrorReporter;
import di.AppComponent;

public final class FontListViewModel extends ErrorReporter {
    public FontListViewModel(Application application) {
        super(application);
        AppComponent appComponent = (AppComponent) getServices();
        this.repository = appComponent.provider.get();
        this.mAdManager = appComponent.adManager.get();
        registerListener();
    }
}
