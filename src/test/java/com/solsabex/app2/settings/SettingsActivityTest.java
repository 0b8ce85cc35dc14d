/*
 * Tests the settings screen, built and idled before each test: the theme buttons store NIGHT_MODE
 * and switch AppCompat's default night mode, and a NightModeController follows light-sensor
 * readings. The purchase buttons leave both products unowned and ads on; share and rate start
 * their intents, and rate falls back to the web page when no app handles the market link. A tap on
 * the disabled project tab leaves the first page showing.
 */
package com.solsabex.app2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.Host;
import com.solsabex.app2.IhsApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import app.prefs.NightModeController;
import app.settings.SettingsViewModel;
import di.AppComponent;

/** The app settings screen and the night mode it drives. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SettingsActivityTest {
    private IhsApp app;
    private SettingsActivity activity;

    @Before
    public void host() {
        app = Host.start();
        activity = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
        // Runs work the activity posted during setup before any test looks at its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingTheNightThemeStoresItAndSwitchesNightMode() {
        // The sensor theme option is hidden on this test device; the sensor test adds a light
        // sensor to the SensorManager itself.
        assertEquals(View.GONE, activity.findViewById(R.id.theme_radio_sensor).getVisibility());
        activity.findViewById(R.id.theme_radio_night).performClick();
        SettingsViewModel vm = (SettingsViewModel) activity.getViewModel();
        // Stored values: night is 1 and light is 2, and the sensor test uses 3; -1 would show that
        // nothing was stored.
        assertEquals(1, vm.mSettingsHelper.prefs.getInt("NIGHT_MODE", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        activity.findViewById(R.id.theme_radio_light).performClick();
        assertEquals(2, vm.mSettingsHelper.prefs.getInt("NIGHT_MODE", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void sensorModeFollowsTheLightSensorWithHysteresis() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        AppComponent component = (AppComponent) app.getComponent();
        // Built straight from the component's providers after the sensor is added, so hasSensor
        // sees the new light sensor.
        NightModeController controller = new NightModeController(app, component.settingsHelperProvider.get(),
                component.preferences.get(), component.consentControllerProvider.get());
        assertTrue(controller.hasSensor());
        // Storing 3 selects sensor mode; before any reading, the default mode is still
        // MODE_NIGHT_NO.
        component.settingsHelperProvider.get().prefs.putInt("NIGHT_MODE", 3);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // Trace: 10 switches to night; 100 stays night, since the mode does not flip back at once;
        // 200 returns to day. So the level that leaves night lies above 100 and at or below 200.
        float[][] readings = {{10f}, {100f}, {200f}};
        int[] expected = {AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO};
        for (int i = 0; i < readings.length; i++) {
            controller.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(light).setValues(readings[i]).build());
            assertEquals(expected[i], AppCompatDelegate.getDefaultNightMode());
        }
    }

    @Test
    public void purchaseAttemptsLeaveAdsAndWatermarkInForce() {
        activity.findViewById(R.id.purchase_noads).performClick();
        activity.findViewById(R.id.purchase_label).performClick();
        // Runs any purchase callbacks posted by the clicks before ownership is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.buyManager.isPurchased("ihs.ads.remove"));
        assertFalse(app.buyManager.isPurchased("ihs.watermark.remove"));
        assertTrue(app.adManager.isEnabled());
    }

    @Test
    public void shareAndRateStartTheirIntents() {
        String pkg = app.getPackageName();
        activity.findViewById(R.id.social_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the store page link built from the package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.social_rate).performClick();
        // Without handler checks, the market: link starts as it is.
        assertEquals(Uri.parse("market://details?id=" + pkg), shadowOf(activity).getNextStartedActivity().getData());
        // Without a store app the market: link has no handler and the web page opens instead.
        shadowOf(app).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + pkg);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A made-up browser becomes the only handler for the http store page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        activity.findViewById(R.id.social_rate).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void aTapOnTheDisabledProjectTabLeavesTheGeneralPage() {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The tab at index 1 is the project tab, disabled on this screen.
        View project = tabs.getTabAt(1).view;
        assertFalse(project.isEnabled());
        long t = SystemClock.uptimeMillis();
        // Raw down and up events 50 ms apart at (1, 1) pass through the view's touch handling the
        // way a user's tap would.
        project.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        project.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Both the selected tab and the pager page stay at 0.
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
