/*
 * Adds error handling to NativeAdPresenter. reportError logs an ERROR_DIALOG analytics event whose
 * reason names the activity and the error. showErrorDialog builds a themed alert whose only button
 * is handled by ErrorDialogClickListener. The shared analytics instance lives on the IhsApp
 * returned by getApp and is created lazily under that app's lock.
 */
package errors;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solsabex.app2.IhsApp;

import ads.NativeAdPresenter;

import kotlin.jvm.internal.Intrinsics;

import di.AppComponent;

public abstract class ErrorReporter extends NativeAdPresenter {
    @Override
    public void reportError(Activity activity, Throwable throwable) {
        super.reportError(activity, throwable);
        IhsApp app = getApp();
        // Simple class name, a space, then the throwable's toString, e.g. "MainActivity
        // java.lang.IllegalStateException: boom".
        String reason = activity.getClass().getSimpleName() + " " + throwable;
        Intrinsics.checkNotNullParameter(reason, "value");
        // The lock makes concurrent reports create and share a single FirebaseAnalytics instance
        // instead of racing on the null check.
        synchronized (app.lock) {
            if (app.analytics == null) {
                app.analytics = FirebaseAnalytics.getInstance(app.getApplicationContext());
            }
            FirebaseAnalytics analytics = app.analytics;
            Intrinsics.checkNotNull(analytics);
            Bundle bundle = new Bundle();
            bundle.putString("ERROR_REASON", reason);
            analytics.a.b(null, "ERROR_DIALOG", bundle, false, true, null);
        }
    }

    @Override
    public IhsApp getApp() {
        Application application = this.application;
        Intrinsics.checkNotNullExpressionValue(application, "super.getApplication()");
        // Throws ClassCastException if the application passed to the constructor is not an IhsApp.
        return (IhsApp) application;
    }

    public ErrorReporter(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
    }

    @Override
    public void showErrorDialog(Activity activity, Throwable t, boolean flag, String title, String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                com.SolsaBex.APP2.R.style.AppThemeDialog));
        builder.setTitle(title);
        builder.setMessage(message);
        // The listener receives the flag, so the button decides between dismissing and ending the
        // app.
        builder.setPositiveButton(buttonText, new ErrorDialogClickListener(this, t, flag, activity));
        // Back and outside touches do not close the dialog, so the button is the only way out.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    public final AppComponent getServices() {
        // Goes through getApp, so it carries that method's cast requirement.
        return getApp().getAppComponent();
    }

    /** Services the view models take from the component in their constructors. */
    public FirebaseAnalytics analytics;
    public prefs.PreferenceStore repository;
    public io.reactivex.functions.Consumer<Throwable> errorHandler;
    public prefs.ContextHolder appService;
}
