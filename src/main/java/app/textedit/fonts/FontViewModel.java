/*
 * View model that takes its repository from the app's dependency component and then calls
 * initialize, so the repository is set before initialize runs.
 */
package app.textedit.fonts;

import android.app.Application;

import di.AppComponent;

import errors.ErrorReporter;

import kotlin.jvm.internal.Intrinsics;

public final class FontViewModel extends ErrorReporter {
    public FontViewModel(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        this.repository = ((AppComponent) getComponent()).repositoryProvider.get();
        initialize();
    }
}
