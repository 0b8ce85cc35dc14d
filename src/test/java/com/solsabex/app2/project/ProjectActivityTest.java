/*
 * Robolectric tests open the project editor on projects saved in the app's files dir and drive it
 * through ProjectView touch events, the track menu dialog, result intents and the back button.
 * saved writes an audio clip with id 1 (0..5000 ms, backed by a generated WAV) and an effect with
 * id 2 (1000..3000 ms), with the cursor at 2000. open starts the activity and waits until the view
 * is bound to the editor's timeline. touch turns a time and a row into view pixels using the
 * view's own start and scale, so gestures land on clips whatever the layout. Assertions read the
 * editor's in-memory tracks, or re-parse the saved JSON with Gson to check what autosave wrote.
 */
package com.solsabex.app2.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.SolsaBex.APP2.R;
import com.google.gson.Gson;
import com.solsabex.app2.Host;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.StreamInfo;
import com.solsabex.app2.core.TrackData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.editor.EditorFragment;
import app.editor.TrackTimeline;
import app.effects.ui.EffectFactory;

/** The editor: load, clip edits through the timeline's gestures, track menu, autosave, read-only. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProjectActivityTest {
    Context app;

    @Before
    public void host() {
        app = Host.start();
    }

    /** A 1 s mono 8 kHz 16-bit WAV. */
    static File wav(File file) throws IOException {
        // 1 s at 8000 samples per second, 16-bit mono, is 8000 × 2 = 16000 bytes of data, all zero
        // because a fresh buffer starts zeroed.
        int data = 16000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The standard 44-byte RIFF/WAVE header: RIFF size 36 + data, a 16-byte fmt chunk with PCM
        // format 1, one channel, 8000 Hz, byte rate 16000, block align 2 and 16 bits, then the
        // data chunk length.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data);
        // Creates the parent dirs, so a caller may pass a path in a folder that does not yet
        // exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /**
     * A saved project: an audio clip (the WAV, 0..5000) and an effect (1000..3000), cursor at 2000
     * (the view shows 400..3600).
     */
    File saved(String name) throws IOException {
        File audio = wav(new File(app.getFilesDir(), "a.wav"));
        ArrayList<StreamInfo> streams = new ArrayList<>();
        // The stream description is given by hand rather than probed from the WAV written above.
        streams.add(new StreamInfo(false, 0, 0, 0, 1, 128000, 8000, 16, 1, 1, 1000, 0f, false));
        Project.Data data = new Project.Data();
        // The javadoc's visible range 400..3600 follows from this scale together with the 2000 ms
        // cursor set below.
        data.setMScale(0.1f);
        Project project = new Project(new File(app.getFilesDir(), "projects/v2/" + name).getPath(), data, false);
        // The tests look this clip up as id 1 and the effect below as id 2.
        project.putTrackItem(new TrackData(0, 5000, new MediaInfo(4, audio.getPath(), streams, 0, 0, 1f), null, null), null);
        // TrackData takes position, then duration: 1000 and 2000 put the effect at 1000..3000 ms.
        project.putTrackItem(new TrackData(1000, 2000, null, new EffectInfo(0, 0, EffectFactory.defaultParamValues(0, 0), null, null), null), null);
        data.setMCursor(2000);
        project.save(app, true);
        return new File(project.mPath);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round advances the paused main looper 50 ms and sleeps 20 ms of real time so
        // background threads can post back; 250 rounds come to 12.5 s of looper time before the
        // final assertion fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Pass a path to edit a project, or null plus an example path to open that file read-only, as
     * the read-only test does.
     */
    ProjectActivity open(String path, String example) throws InterruptedException {
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class,
                ProjectActivity.Companion.createIntent(app, path, example)).setup().get();
        EditorFragment editor = (EditorFragment) activity.getViewModel();
        ProjectView view = (ProjectView) activity.findCachedView(R.id.project_view);
        // The view's provider must be this editor's timeline; a non-null timeline alone does not
        // mean the view is drawing from it yet.
        waitFor(() -> editor.timeline != null && view.getMProvider() == editor.timeline);
        // Runs 600 ms of delayed posts, past the 500 ms after loading at which a new project is
        // fitted to the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    static Project.Data read(File file) throws IOException {
        // Reads the file straight from disk, bypassing the editor, so assertions see exactly what
        // was written.
        return new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Project.Data.class);
    }

    static TrackData track(EditorFragment editor, long id) {
        // Null once the item has been removed, which the delete test checks.
        return editor.timeline.project.mData.getMTrackItems().get(id);
    }

    /** Touches the timeline at time t (ms) in row 0 or 1, as the finger would. */
    static MotionEvent touch(ProjectView view, long downTime, long at, int action, long t, int row) {
        // Inverts the view's time-to-pixel mapping: with viewStart 400 and an msToPix of 0.5, t =
        // 2000 gives x = 800.
        float x = (t - view.viewStart) * view.msToPix;
        // 10 px into the row, whose pitch is 64 dp converted to pixels plus the view's item
        // spacing; rows 0 and 1 hold the clips and row 3 lies below both.
        float y = 10 + row * (64 * view.getResources().getDisplayMetrics().density + view.itemSpacing);
        return MotionEvent.obtain(downTime, at, action, x, y, 0);
    }

    /** Long-presses at time t, drags by dt and releases. */
    static void longPressDrag(ProjectView view, long t, int row, long dt) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(view, down, down, MotionEvent.ACTION_DOWN, t, row));
        // 800 ms of looper time with the finger down passes the long-press timeout, so the view is
        // in drag mode before the first move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        long now = SystemClock.uptimeMillis();
        // Moves to half the distance and then the full one, all timed from the same down time, so
        // the view sees a stepped drag rather than a jump.
        view.dispatchTouchEvent(touch(view, down, now, MotionEvent.ACTION_MOVE, t + dt / 2, row));
        view.dispatchTouchEvent(touch(view, down, now + 10, MotionEvent.ACTION_MOVE, t + dt, row));
        view.dispatchTouchEvent(touch(view, down, now + 20, MotionEvent.ACTION_UP, t + dt, row));
        // Idling runs what the release posted, so callers can read the new positions and the saved
        // file right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedProjectLoadsWithItsTracks() throws Exception {
        File file = saved("1.ihs");
        ProjectActivity activity = open(file.getPath(), null);
        EditorFragment editor = (EditorFragment) activity.getViewModel();
        TrackTimeline timeline = editor.timeline;
        assertEquals(file.getPath(), editor.mProject.mPath);
        assertFalse(editor.mProject.mReadOnly);
        // One trackMap entry per saved item.
        assertEquals(2, timeline.trackMap.size());
        // Duration is the furthest end: the audio clip's 5000 ms, beyond the effect's 3000.
        assertEquals(5000L, timeline.getDuration());
        assertEquals(Boolean.TRUE, editor.canCrop.getValue());
    }

    @Test
    public void longPressDragMovesAClipAndItsEdgeTrimsAnEffect() throws Exception {
        File file = saved("2.ihs");
        ProjectActivity activity = open(file.getPath(), null);
        EditorFragment editor = (EditorFragment) activity.getViewModel();
        ProjectView view = (ProjectView) activity.findCachedView(R.id.project_view);
        // The effect (row 1): drag from its middle 500 ms later.
        longPressDrag(view, 2000, 1, 500);
        // A body drag moves without resizing: 1000 + 500 = 1500, still 2000 long.
        assertEquals(1500L, track(editor, 2).getMPosition());
        assertEquals(2000L, track(editor, 2).getMDuration());
        // Its end edge (now 3500) pulled 600 ms back trims it.
        longPressDrag(view, 3450, 1, -600);
        assertEquals(1500L, track(editor, 2).getMPosition());
        // End 3500 − 600 = 2900, so the duration is 2900 − 1500 = 1400 while the start stays at
        // 1500.
        assertEquals(1400L, track(editor, 2).getMDuration());
        // Each release refreshes, and the refresh saves the file.
        TrackData saved = read(file).getMTrackItems().get(2L);
        assertEquals(1500L, saved.getMPosition());
        assertEquals(1400L, saved.getMDuration());
    }

    @Test
    public void deleteFromTheTrackMenuRemovesTheClipAndBackSavesIt() throws Exception {
        File file = saved("3.ihs");
        ProjectActivity activity = open(file.getPath(), null);
        EditorFragment editor = (EditorFragment) activity.getViewModel();
        ProjectView view = (ProjectView) activity.findCachedView(R.id.project_view);
        long down = SystemClock.uptimeMillis();
        // Two taps 100 ms apart on the effect in row 1 make a double tap, which opens the track
        // menu dialog.
        view.dispatchTouchEvent(touch(view, down, down, MotionEvent.ACTION_DOWN, 2000, 1));
        view.dispatchTouchEvent(touch(view, down, down + 30, MotionEvent.ACTION_UP, 2000, 1));
        view.dispatchTouchEvent(touch(view, down + 100, down + 100, MotionEvent.ACTION_DOWN, 2000, 1));
        view.dispatchTouchEvent(touch(view, down + 100, down + 130, MotionEvent.ACTION_UP, 2000, 1));
        // The menu appears after posted work, so the test polls until the latest dialog is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Delete asks for confirmation first; only the positive button removes the item.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(track(editor, 2));
        assertEquals(1, editor.timeline.trackMap.size());

        // Back writes the project before finishing; the file then holds only item 1, in both the
        // items map and the order list.
        activity.onBackPressed();
        Project.Data saved = read(file);
        assertEquals(1, saved.getMTrackItems().size());
        assertEquals(java.util.Collections.singletonList(1L), saved.getMTrackOrder());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnreadableProjectClosesTheEditorWithANotice() throws Exception {
        File file = new File(app.getFilesDir(), "projects/v2/5.ihs");
        file.getParentFile().mkdirs();
        // Text that is not project JSON makes loading fail.
        Files.write(file.toPath(), "not a project".getBytes(StandardCharsets.UTF_8));
        ActivityController<ProjectActivity> editor = Robolectric.buildActivity(ProjectActivity.class,
                ProjectActivity.Companion.createIntent(app, file.getPath(), null)).setup();
        // The failure finishes the activity some time after setup; the test waits for that, then
        // tears it down before reading the toast.
        waitFor(editor.get()::isFinishing);
        editor.pause().stop().destroy();
        assertEquals(app.getString(R.string.project_load_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readOnlyExampleShowsTheNoticeAndIsNeverWritten() throws Exception {
        File file = saved("4.ihs");
        byte[] before = Files.readAllBytes(file.toPath());
        // A null path with the file given as the example opens it read-only.
        ProjectActivity activity = open(null, file.getPath());
        EditorFragment editor = (EditorFragment) activity.getViewModel();
        assertTrue(editor.mProject.mReadOnly);
        ProjectView view = (ProjectView) activity.findCachedView(R.id.project_view);
        longPressDrag(view, 2000, 1, 500);
        // Edits still apply in memory on a read-only project.
        assertEquals(1500L, track(editor, 2).getMPosition());
        activity.onBackPressed();
        // Back leaves the example's bytes untouched and saves to example_save.ihs in the cache dir
        // instead.
        assertTrue(java.util.Arrays.equals(before, Files.readAllBytes(file.toPath())));
        assertTrue(new File(app.getCacheDir(), "example_save.ihs").exists());
    }

    @Test
    public void scrubbingAPictureRendersAPreviewFrame() throws Exception {
        File file = saved("5.ihs");
        Project.Data data = read(file);
        ArrayList<StreamInfo> streams = new ArrayList<>();
        streams.add(new StreamInfo(true, 16, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0f, false));
        // Item 1 is turned from audio into a picture with a 16 by 8 stream and written back as
        // JSON, so scrubbing has a frame to render.
        data.getMTrackItems().get(1L).setMMediaInfo(new MediaInfo(1, "p.png", streams, 0, 0, 1f));
        Files.write(file.toPath(), new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
        ProjectActivity activity = open(file.getPath(), null);
        EditorFragment editor = (EditorFragment) activity.getViewModel();
        ProjectView view = (ProjectView) activity.findCachedView(R.id.project_view);
        long down = SystemClock.uptimeMillis();
        // Dragging right from 2000 to 2600 ms in row 3, below the clips, lowers the cursor, as the
        // first assertion after the release checks.
        view.dispatchTouchEvent(touch(view, down, down, MotionEvent.ACTION_DOWN, 2000, 3));
        view.dispatchTouchEvent(touch(view, down, down + 20, MotionEvent.ACTION_MOVE, 2300, 3));
        view.dispatchTouchEvent(touch(view, down, down + 40, MotionEvent.ACTION_MOVE, 2600, 3));
        view.dispatchTouchEvent(touch(view, down, down + 60, MotionEvent.ACTION_UP, 2600, 3));
        assertTrue(editor.timeline.getCursor() < 2000);
        waitFor(() -> editor.previewBitmap.getValue() != null);
        smooth.travel.common.mobile.ui.ZoomImageView image = (smooth.travel.common.mobile.ui.ZoomImageView) activity.findCachedView(R.id.preview_image);
        // The image view shows the same bitmap object the editor published, 256 pixels wide even
        // though the source stream is 16.
        assertEquals(editor.previewBitmap.getValue(), image.getBitmap());
        assertEquals(256, image.getBitmap().getWidth());
    }

    /** Taps at time t in the row and waits out the double-tap timeout. */
    static void tap(ProjectView view, long t, int row) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(view, down, down, MotionEvent.ACTION_DOWN, t, row));
        view.dispatchTouchEvent(touch(view, down, down + 30, MotionEvent.ACTION_UP, t, row));
        // 400 ms of looper time passes the double-tap timeout, so the tap counts as a single one
        // and two tap calls in a row are not merged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void tappingAClipOpensItsMediaOrImageScreen() throws Exception {
        File file = saved("6.ihs");
        Project.Data data = read(file);
        ArrayList<StreamInfo> streams = new ArrayList<>();
        streams.add(new StreamInfo(true, 16, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0f, false));
        // Item 2 loses its effect and becomes a picture clip, so row 1 holds a still image.
        data.getMTrackItems().get(2L).setMEffectInfo(null);
        data.getMTrackItems().get(2L).setMMediaInfo(new MediaInfo(1, "p.png", streams, 0, 0, 1f));
        Files.write(file.toPath(), new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
        ProjectActivity activity = open(file.getPath(), null);
        ProjectView view = (ProjectView) activity.findCachedView(R.id.project_view);
        // The audio clip opens the media screen for a result, at the cursor's offset in the clip.
        tap(view, 2000, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult media = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.solsabex.app2.media.MediaActivity.class.getName(), media.intent.getComponent().getClassName());
        // The position extra is the cursor minus the clip's start, 2000 − 0 = 2000.
        assertEquals(1002, media.requestCode);
        assertEquals(2000L, media.intent.getLongExtra("EXTRA_POSITION", -1));
        TrackData sent = media.intent.getBundleExtra("EXTRA_BUNDLE_EXTRA_TRACK_DATA").getParcelable("EXTRA_TRACK_DATA");
        // The bundled TrackData carries id 1, the audio clip that was tapped.
        assertEquals(Long.valueOf(1L), sent.getMTrackId());
        // A still picture opens the image screen, expecting no result.
        tap(view, 2000, 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult image = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.solsabex.app2.media.ImageActivity.class.getName(), image.intent.getComponent().getClassName());
        // Robolectric reports −1 for an activity started without a request code.
        assertEquals(-1, image.requestCode);
        assertEquals("p.png", ((MediaInfo) image.intent.getBundleExtra("EXTRA_BUNDLE_EXTRA_MEDIA_INFO").getParcelable("EXTRA_MEDIA_INFO")).getMContent());
    }

    @Test
    public void projectSettingsAreHandedOffAndTheReturnedDataApplied() throws Exception {
        File file = saved("7.ihs");
        ProjectActivity activity = open(file.getPath(), null);
        EditorFragment editor = (EditorFragment) activity.getViewModel();
        activity.findCachedView(R.id.project_settings).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.solsabex.app2.project.settings.ProjectSettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code 2000 and the cursor extra 2000 are separate values that happen to
        // match.
        assertEquals(2000, started.requestCode);
        assertEquals(file.getPath(), started.intent.getStringExtra("EXTRA_PATH"));
        assertEquals(2000L, started.intent.getLongExtra("EXTRA_CURSOR", -1));
        // The Data sent out equals the project's own.
        assertEquals(editor.mProject.mData, started.intent.getBundleExtra("EXTRA_BUNDLE_EXTRA_DATA").getParcelable("EXTRA_DATA"));
        // Cancelled: nothing changes.
        Project.Data before = editor.mProject.mData;
        Project.Data data = read(file);
        data.setMName("Renamed");
        data.getMSettings().setMVideoFPS(25.0);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("EXTRA_DATA", data);
        android.content.Intent result = new android.content.Intent().putExtra("EXTRA_BUNDLE_EXTRA_DATA", bundle);
        // A cancelled result, even one that carries data, must leave the very same Data object in
        // place.
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, result);
        assertTrue(before == editor.mProject.mData);
        // OK: the returned data replaces the project's and the timeline's project is prepared anew.
        editor.timeline.dirty = true;
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_OK, result);
        // Idling runs the work the OK result posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(data == editor.mProject.mData && data == editor.timeline.project.mData);
        // The applied Data gets the editor's current viewTop written into it.
        assertEquals(Integer.valueOf(editor.viewTop), data.getMViewTop());
        assertFalse(editor.timeline.dirty);
        // Clean means saved: the file holds the applied settings.
        assertEquals("Renamed", read(file).getMName());
        assertEquals(Double.valueOf(25.0), read(file).getMSettings().getMVideoFPS());
        assertTrue(editor.timeline.project.handle != 0L);
        assertEquals(Boolean.TRUE, editor.canCrop.getValue());
    }
}
