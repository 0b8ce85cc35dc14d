/*
 * Tests the render service end to end: a project is saved as JSON, a task is registered for its
 * path, the app is asked to start the render, and the test hands the resulting service start to
 * onStartCommand itself. Each test must call saveProject, startRender, app.startRender and
 * deliverStart in that order, then poll with await, because the render runs off the main thread
 * while its callbacks are posted to the main looper. The tests cover a full render with its
 * progress, a cancel mid-render, the progress notice in the background, and a cancel before any
 * start.
 */
package com.solsabex.app2.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.solsabex.app2.Host;
import com.solsabex.app2.IhsApp;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.Render;
import com.solsabex.app2.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.export.ExportTask;
import app.export.RenderParams;
import app.export.RenderProgress;

/** The render service runs a registered task over a saved project. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RenderServiceTest {
    IhsApp app;

    @Before
    public void host() {
        app = Host.start();
    }

    /** Saves a project file the way the editor does (Gson of Project.Data) and returns its path. */
    public static String saveProject(IhsApp app, String name, long duration) throws Exception {
        // The canonical form of the files directory is used, so the returned path matches however
        // the directory is reached; the result of mkdirs is ignored, so an existing directory is
        // fine.
        File dir = new File(app.getFilesDir().getCanonicalPath() + "/projects/v2");
        dir.mkdirs();
        Project.Data data = new Project.Data();
        data.setMName(name);
        data.setMDuration(duration);
        File file = new File(dir, name + ".ihs");
        // The project name also names the file, for example "p" gives p.ihs.
        Files.write(file.toPath(), new Gson().toJson(data).getBytes());
        return file.getPath();
    }

    /** Registers a video render of 0..end (watermarked: not final, no purchase) and starts it. */
    public static ExportTask startRender(IhsApp app, String projectPath, File output, long end) {
        // An immutable PendingIntent over an empty Intent, handed to the render as its progress
        // target.
        PendingIntent onProgress = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        RenderParams params = new RenderParams(projectPath, output.getPath(), "video/mp4", "out.mp4",
                0L, end, true, false, false, false, onProgress, null, null);
        // The task is registered under the project path; the first test reads it back with
        // getTasks().get(path).
        ExportTask task = app.renderService.createTask(params);
        task.mForeground = app.getAppComponent().exportSettings.get();
        return task;
    }

    /** Answers the service start the app asked for, as the system would. */
    public static void deliverStart(IhsApp app) {
        // Started services queue up in order, so intents without EXTRA_PROJECT_PATH, started by
        // other parts of the app, are skipped until the render's own start turns up.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !started.hasExtra("EXTRA_PROJECT_PATH")) started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        ((RenderService) app.renderService).onStartCommand(started, 0, 1);
    }

    /**
     * Runs up to 400 rounds of main-looper idle plus a 20 ms sleep, about 8 seconds in all. It
     * returns without failing when time runs out, so each caller asserts the condition itself. The
     * last idle runs whatever was posted as the condition became true.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renderWritesTheOutputAndReportsProgressToTheEnd() throws Exception {
        String path = saveProject(app, "p", 1000L);
        File output = new File(app.getCacheDir(), "out.mp4");
        ExportTask task = startRender(app, path, output, 1000L);
        // A copy-on-write list, because progress may be added from the render thread while the
        // test thread reads it.
        List<RenderProgress> steps = new CopyOnWriteArrayList<>();
        // A one-element array lets the completion lambda set the flag.
        boolean[] completed = {false};
        task.frames.subscribe(steps::add, e -> { }, () -> completed[0] = true);
        synchronized (Render.class) { // held, the render cannot finish and leave the registry before it is read
            app.startRender(path);
            deliverStart(app);
            assertEquals(task, app.renderService.getTasks().get(path));
        }

        await(() -> completed[0]);
        assertTrue(completed[0]);
        assertTrue(output.length() > 0);
        assertTrue(task.isFinished());
        // The last progress step reports the full duration, 1000, but a position just before the
        // end, between 900 and 1000.
        RenderProgress last = steps.get(steps.size() - 1);
        assertEquals(1000L, last.duration);
        assertTrue(last.position > 900L && last.position < 1000L);
    }

    @Test
    public void cancelEndsTheStreamInterruptedAndWritesNothing() throws Exception {
        // A duration of 1,000,000 keeps the render running long enough for the cancel to reach it
        // mid-render.
        String path = saveProject(app, "long", 1_000_000L);
        File output = new File(app.getCacheDir(), "long.mp4");
        ExportTask task = startRender(app, path, output, 1_000_000L);
        Throwable[] failure = {null};
        task.frames.subscribe(p -> { }, e -> failure[0] = e);
        app.startRender(path);
        deliverStart(app);
        // Cancelling before a renderer exists would only drop the task, as the last test shows, so
        // the wait comes first.
        await(() -> task.getRenderer() != null);

        app.renderService.cancelTask(path);
        await(() -> task.getRenderer() == null);
        // The message is the failure itself, so a wrong or missing exception shows in the report.
        assertTrue(String.valueOf(failure[0]), failure[0] instanceof InterruptedException);
        assertFalse(output.exists());
    }

    /** The progress notice shows only while no screen of the app is in front. */
    @Test
    public void progressIsNotifiedOnlyWhileTheAppIsInTheBackground() throws Exception {
        // A resumed MainActivity puts a screen of the app in front while the render starts.
        ActivityController<MainActivity> list = Robolectric.buildActivity(MainActivity.class).setup();
        String path = saveProject(app, "bg", 1_000_000L);
        ExportTask task = startRender(app, path, new File(app.getCacheDir(), "bg.mp4"), 1_000_000L);
        app.startRender(path);
        deliverStart(app);
        await(() -> task.getRenderer() != null);
        ShadowNotificationManager notices = shadowOf(app.getSystemService(NotificationManager.class));
        // Gives the render time to post a notice if it wrongly did so while the app is in front.
        Thread.sleep(100);
        assertTrue(notices.getAllNotifications().isEmpty());

        list.pause().stop();
        // Moves the main looper's clock on by one second so posts delayed after the stop can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> !notices.getAllNotifications().isEmpty());
        assertFalse(notices.getAllNotifications().isEmpty());

        list.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        app.renderService.cancelTask(path);
        // Coming back to the front and then cancelling leaves no notice behind.
        assertTrue(notices.getAllNotifications().isEmpty());
    }

    @Test
    public void anUnknownPathStartsNothingAndAnUnstartedTaskIsOnlyDropped() throws Exception {
        String path = saveProject(app, "q", 1000L);
        ExportTask task = startRender(app, path, new File(app.getCacheDir(), "q.mp4"), 1000L);
        app.renderService.cancelTask(path);
        // Cancelling a task whose render never started removes it without marking it cancelled.
        assertFalse(task.cancelled);
        ((RenderService) app.renderService).onStartCommand(
                new Intent().putExtra("EXTRA_PROJECT_PATH", path), 0, 1);
        // With the task already dropped, a start for its path finds nothing to run, and the
        // registry stays empty.
        assertTrue(app.renderService.getTasks().isEmpty());
    }
}
