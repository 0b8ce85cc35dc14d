/*
 * Screen-level model that takes the ad manager from the app's service component at construction
 * and then calls the inherited registerListener.
 */
package app.effects.ui;

import android.app.Application;

import errors.ErrorReporter;

import kotlin.jvm.internal.Intrinsics;

import di.AppComponent;

public final class EffectsViewModel extends ErrorReporter {
    public EffectsViewModel(final Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        this.mAdManager = ((AppComponent) getServices()).adManager.get();
        registerListener();
    }
}
