package com.solsabex.app2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start in its host, Robolectric (README: "Starting the program"); not a test, it asserts
 * nothing. Robolectric creates the manifest's Application, then this launches the launcher activity and
 * plays the host's part: each activity that the app starts is launched in turn with the app's own intent,
 * and the activity in front is printed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppStart {
    /** How many hand-overs to follow, and how long to wait for each (the app's own delays and threads). */
    private static final int SCREENS = Integer.getInteger("start.screens", 3);
    private static final long WAIT_MS = Long.getLong("start.wait", 5000L);

    @Test
    public void start() throws Exception {
        Application app = Host.start();
        System.out.println("started " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 0; intent != null && screen < SCREENS; screen++) {
            Activity activity = launch(intent);
            System.out.println("in front: " + activity.getClass().getName());
            intent = nextStarted(app);
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Runs the main looper and waits for the app to start its next screen, as the system would. */
    private static Intent nextStarted(Application app) throws InterruptedException {
        for (long waited = 0; waited < WAIT_MS; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                System.out.println("started intent: " + next);
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
