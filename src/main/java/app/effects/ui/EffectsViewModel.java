package app.effects.ui;

import android.app.Application;

import errors.ErrorReporter;

import r4.qh;

import di.AppComponent;

public final class EffectsViewModel extends ErrorReporter {
    public EffectsViewModel(final Application app) {
        super(app);
        qh.h(app, "app");
        // g is assigned before t() runs, so t() already sees it.
        this.mAdManager = ((AppComponent) getServices()).adManager.get();
        registerListener();
    }
}
