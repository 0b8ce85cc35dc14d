/*
 * Checks the application start through Host.start, which each test runs first so the render
 * service binder is in place before the lazily loaded application is created. One test drives the
 * purchase callback against the ad manager. One follows the splash screen until it starts its next
 * activity. One pushes an error into the main screen's view model, then looks for the dialog and
 * the logged analytics event.
 */
package com.solsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solsabex.app2.main.MainActivity;
import com.solsabex.app2.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The application start, the splash hand-over and the error dialog every screen shares. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppStartTest {
    @Before
    public void host() {
        // Must run before anything reads RuntimeEnvironment.getApplication, because this class
        // loads the application lazily.
        Host.start();
    }

    @Test
    public void unpaidStartHasAdsOnAndTheRemovalPurchaseTurnsThemOff() {
        IhsApp app = (IhsApp) RuntimeEnvironment.getApplication();
        assertFalse(app.buyManager.isPurchased("ihs.ads.remove"));
        assertTrue(app.adManager.isEnabled());
        // A purchase of a different product must leave ads enabled; only the removal product turns
        // them off.
        app.onSkuStateChanged("ihs.watermark.remove", true);
        assertTrue(app.adManager.isEnabled());
        app.onSkuStateChanged("ihs.ads.remove", true);
        assertFalse(app.adManager.isEnabled());
    }

    @Test
    public void splashHandsOverToTheProjectList() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // Polls at most 100 rounds, each advancing the main looper clock by 100 ms and sleeping 20
        // ms of real time so the splash's delays and threads can finish.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) Thread.sleep(20);
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void viewModelErrorOpensTheDialogAndIsLogged() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getViewModel().errors.setValue(new IllegalStateException("broken"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        // Passes if any recorded entry's first element equals ERROR_DIALOG, whatever else was
        // logged.
        assertTrue(analytics.a.events.stream().anyMatch(e -> "ERROR_DIALOG".equals(e.first)));
    }
}
