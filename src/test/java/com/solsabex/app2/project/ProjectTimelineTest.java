/*
 * Drives the editor's timeline view with synthesized touch events and menu clicks, then checks the
 * resulting track positions, zoom, cursor and view flags. Each test opens ProjectActivityTest's
 * saved project, optionally rewriting its JSON first. It then acts through three helpers: menu
 * double-taps a time and row to open the track menu, click presses one of its items, and pinch
 * plays a two-finger gesture. Assertions read the EditorFragment's timeline and project data.
 * After each action the main looper is idled, so posted UI work has run before checking.
 */
package com.solsabex.app2.project;

import static com.solsabex.app2.project.ProjectActivityTest.read;
import static com.solsabex.app2.project.ProjectActivityTest.touch;
import static com.solsabex.app2.project.ProjectActivityTest.track;
import static com.solsabex.app2.project.ProjectActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.SolsaBex.APP2.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.solsabex.app2.Host;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.StreamInfo;
import com.solsabex.app2.core.TrackData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.editor.EditorFragment;
import util.TimeFormatter;

/** The editor's timeline: pinch, fling, the track menu's edits, FAB menu, preview modes, marks. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProjectTimelineTest {
    /**
     * Used only for its project-saving and activity-opening helpers; setup hands it the started
     * app.
     */
    final ProjectActivityTest base = new ProjectActivityTest();
    ProjectActivity activity;
    EditorFragment editor;
    ProjectView view;

    @Before
    public void host() {
        base.app = Host.start();
    }

    /** Opens ProjectActivityTest's project (audio 0..5000, effect 1000..3000, cursor 2000), first changed by edit. */
    void open(String name, java.util.function.Consumer<Project.Data> edit) throws Exception {
        File file = base.saved(name);
        if (edit != null) {
            Project.Data data = read(file);
            edit.accept(data);
            // Rewrites the saved JSON so the activity opened below loads the edited data.
            Files.write(file.toPath(), new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
        }
        activity = base.open(file.getPath(), null);
        editor = (EditorFragment) activity.getViewModel();
        view = (ProjectView) activity.findCachedView(R.id.project_view);
    }

    /** Double-taps at time t in the row and returns the track menu it opens. */
    Dialog menu(long t, int row) throws Exception {
        // Advances the main looper 400 ms before tapping, so pending delayed work has run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Two 30 ms taps whose downs are 100 ms apart, at the same point; the view reads this pair
        // as a double tap.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(view, down, down, MotionEvent.ACTION_DOWN, t, row));
        view.dispatchTouchEvent(touch(view, down, down + 30, MotionEvent.ACTION_UP, t, row));
        view.dispatchTouchEvent(touch(view, down + 100, down + 100, MotionEvent.ACTION_DOWN, t, row));
        view.dispatchTouchEvent(touch(view, down + 100, down + 130, MotionEvent.ACTION_UP, t, row));
        // The menu is a dialog shown asynchronously, so the helper waits until the latest dialog
        // is actually showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    void click(Dialog menu, int id) {
        View item = menu.findViewById(id);
        // Asserting visibility first makes a hidden menu item fail the test instead of being
        // clicked anyway.
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    TrackData track(long id) {
        return ProjectActivityTest.track(editor, id);
    }

    /** Two fingers at cx ± half[i] in turn: down, pointer down, moves, pointer up, up. */
    void pinch(float... half) {
        float cx = view.getWidth() / 2f, y = view.getHeight() - 20;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < half.length + 3; i++) {
            // Event i: 0 is the first down, 1 is the second pointer's down, the last two are the
            // second pointer's up and the final up, and the rest are moves. The (1 << 8) puts
            // pointer index 1 into the action's pointer-index bits.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << 8)
                    : i == half.length + 1 ? MotionEvent.ACTION_POINTER_UP | (1 << 8)
                    : i == half.length + 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The spread for event i is half[i-1], clamped to the array. For half = {40, 60, 90,
            // 120} there are 7 events: the pointer down uses 40, the moves 60, 90 and 120, and the
            // pointer up and final up stay at 120. The fingers spread from 80 to 240 px apart.
            float h = half[Math.max(0, Math.min(i - 1, half.length - 1))];
            // The first down and last up carry one pointer; every event between carries both.
            int n = i == 0 || i == half.length + 2 ? 1 : 2;
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
            for (int p = 0; p < n; p++) {
                props[p] = new MotionEvent.PointerProperties();
                props[p].id = p;
                props[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = cx + (p == 0 ? -h : h);
                coords[p].y = y;
                coords[p].pressure = 1;
                coords[p].size = 1;
            }
            // Events are 20 ms apart, all sharing the same down time as one gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pinchZoomsAndFlingScrollsWhileScrollBarsAndTimeTextFollow() throws Exception {
        open("t1.ihs", null);
        ProjectViewScrollBar horz = (ProjectViewScrollBar) activity.findCachedView(R.id.scroll_horz);
        // Spreading the fingers from 80 to 240 px zooms in.
        pinch(40, 60, 90, 120);
        float zoom = editor.timeline.getZoom();
        assertTrue("zoom " + zoom, zoom > 0.12f);
        assertEquals(zoom, view.msToPix, 1e-6);
        // The horizontal bar's window is the visible span as a fraction of the 5000 ms project.
        assertEquals((view.viewEnd - view.viewStart) / 5000f, horz.window, 1e-3);
        // A quick swipe to the left flings the cursor on past where the finger stopped, until the fling dies.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f + 60, y = view.getHeight() - 20;
        // Five events 10 ms apart, moving 20 px left each step (80 px in 40 ms), fast enough for
        // the view to start a fling on release.
        for (int i = 0; i <= 4; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i,
                    i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x - 20 * i, y, 0));
        // The fling timer exists right after release and is cleared when the fling ends.
        assertNotNull(view.flingTimer);
        long released = editor.timeline.getCursor();
        waitFor(() -> view.flingTimer == null);
        long cursor = editor.timeline.getCursor();
        // Moving the content left advances the cursor, and the fling keeps advancing it after the
        // finger lifts.
        assertTrue(released + " -> " + cursor, cursor > released);
        assertEquals(TimeFormatter.format(cursor), ((TextView) activity.findCachedView(R.id.time)).getText().toString());
        // The scroll bar's offset tracks the cursor as a fraction of the 5000 ms project.
        assertEquals(cursor / 5000f, horz.offset, 1e-3);
    }

    @Test
    public void cropEndAndCropStartCutAtTheCursor() throws Exception {
        open("t2.ihs", null);
        // Crop-end on the effect row at cursor 2000 turns 1000..3000 into 1000..2000.
        click(menu(2000, 1), R.id.crop_end);
        assertEquals(1000L, track(2).getMPosition());
        assertEquals(1000L, track(2).getMDuration());
        // Crop-start on the audio at 2000 drops its first 2000 ms (cropL 2000, 3000 left), and
        // every item and the cursor move back by 1000.
        click(menu(2000, 0), R.id.crop_start);
        // The audio keeps 2000..5000 and the timeline is shifted back so that the effect starts at 0.
        assertEquals(1000L, track(1).getMPosition());
        assertEquals(3000L, track(1).getMDuration());
        assertEquals(2000L, track(1).getMMediaInfo().getMCropL());
        assertEquals(0L, track(2).getMPosition());
        assertEquals(1000L, editor.timeline.getCursor());
    }

    @Test
    public void duplicateCopiesAnEffectAndSplitCutsAClipInTwo() throws Exception {
        open("t3.ihs", null);
        // Duplicate adds exactly one track; its id is whatever remains after removing ids 1 and 2.
        click(menu(2000, 1), R.id.duplicate);
        Set<Long> ids = new HashSet<>(editor.timeline.project.mData.getMTrackItems().keySet());
        assertEquals(3, ids.size());
        ids.remove(1L);
        ids.remove(2L);
        TrackData copy = track(ids.iterator().next());
        assertEquals(1000L, copy.getMPosition());
        assertEquals(2000L, copy.getMDuration());
        assertEquals(track(2).getMEffectInfo().getMEffectUid(), copy.getMEffectInfo().getMEffectUid());

        // Split at 2000 cuts the 0..5000 audio in two. The first half keeps 0..2000 and gets cropR
        // 3000, since 3000 ms are cut off its end. The new clip covers 2000..5000 with cropL 2000
        // and the same content.
        click(menu(2000, 0), R.id.split);
        ids = new HashSet<>(editor.timeline.project.mData.getMTrackItems().keySet());
        assertEquals(4, ids.size());
        ids.removeAll(java.util.Arrays.asList(1L, 2L, copy.getMTrackId()));
        TrackData second = track(ids.iterator().next());
        assertEquals(0L, track(1).getMPosition());
        assertEquals(2000L, track(1).getMDuration());
        assertEquals(3000L, track(1).getMMediaInfo().getMCropR());
        assertEquals(2000L, second.getMPosition());
        assertEquals(3000L, second.getMDuration());
        assertEquals(2000L, second.getMMediaInfo().getMCropL());
        assertEquals(track(1).getMMediaInfo().getMContent(), second.getMMediaInfo().getMContent());
    }

    @Test
    public void fitAllAndFitTrackZoomTheTimelineOntoTheView() throws Exception {
        open("t4.ihs", null);
        assertTrue(view.getWidth() > 0);
        // Row 3 holds no clip; fit-all scales 5000 ms to the view width and centres the cursor at
        // 2500.
        click(menu(2000, 3), R.id.fit_all_to_screen);
        assertEquals(view.getWidth() / 5000f, editor.timeline.getZoom(), 1e-6);
        assertEquals(2500L, editor.timeline.getCursor());
        // Fit-track on the effect scales its 2000 ms to the width and puts the cursor at the
        // clip's centre, 2000.
        click(menu(2000, 1), R.id.fit_track_to_screen);
        assertEquals(view.getWidth() / 2000f, editor.timeline.getZoom(), 1e-6);
        assertEquals(2000L, editor.timeline.getCursor());
    }

    @Test
    public void removeGapsClosesTheGapAndMovesTheCursorWithIt() throws Exception {
        // The effect moves to 6000..8000, leaving a 1000 ms gap after the audio's 5000; removing
        // it pulls the effect to 5000, the cursor to 6000 and the duration to 7000.
        open("t5.ihs", data -> {
            data.getMTrackItems().get(2L).setMPosition(6000);
            data.setMCursor(7000);
        });
        click(menu(7000, 3), R.id.remove_gaps);
        assertEquals(0L, track(1).getMPosition());
        assertEquals(5000L, track(2).getMPosition());
        assertEquals(2000L, track(2).getMDuration());
        assertEquals(6000L, editor.timeline.getCursor());
        assertEquals(7000L, editor.timeline.getDuration());
    }

    @Test
    public void fabTogglesTheAddMenu() throws Exception {
        open("t6.ihs", null);
        FloatingActionButton media = (FloatingActionButton) activity.findCachedView(R.id.fab_add_media);
        activity.findCachedView(R.id.fab).performClick();
        // Idling a second lets the FAB menu's open or close animation finish before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFabMenuOpen);
        assertEquals(View.VISIBLE, media.getVisibility());
        activity.findCachedView(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFabMenuOpen);
        assertNotEquals(View.VISIBLE, media.getVisibility());
    }

    @Test
    public void fullscreenHidesTheFabsAndHidePreviewStopsPreviewing() throws Exception {
        open("t7.ihs", data -> {
            ArrayList<StreamInfo> streams = new ArrayList<>();
            streams.add(new StreamInfo(true, 16, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0f, false));
            // Track 1 becomes a picture clip before opening; the test expects the preview to be
            // visible with it.
            data.getMTrackItems().get(1L).setMMediaInfo(new MediaInfo(1, "p.png", streams, 0, 0, 1f));
        });
        View preview = activity.findCachedView(R.id.preview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        activity.findCachedView(R.id.preview_fullscreen).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFullscreen);
        assertNotEquals(View.VISIBLE, activity.findCachedView(R.id.fab).getVisibility());
        activity.findCachedView(R.id.preview_visibility).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Hiding the preview suspends the editor, marks it idle and stops previewing.
        assertTrue(activity.isPreviewHidden && editor.suspended);
        assertEquals(Boolean.TRUE, editor.idle.getValue());
        assertEquals(View.GONE, preview.getVisibility());
        assertFalse(editor.isPreviewing());
    }

    @Test
    public void previousAndNextMarkJumpToTheNearestClipEdge() throws Exception {
        open("t8.ihs", null);
        TextView time = (TextView) activity.findCachedView(R.id.time);
        // The clip edges are 0, 1000, 3000 and 5000. From cursor 2000, next goes 3000 then 5000,
        // and previous goes back to 3000, 1000 and 0.
        long[] expected = {3000, 5000, 3000, 1000, 0};
        int[] buttons = {R.id.preview_next_frame, R.id.preview_next_frame, R.id.preview_prev_frame, R.id.preview_prev_frame, R.id.preview_prev_frame};
        for (int i = 0; i < expected.length; i++) {
            activity.findCachedView(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i], editor.timeline.getCursor());
            assertEquals(TimeFormatter.format(expected[i]), time.getText().toString());
        }
        assertEquals(Boolean.TRUE, editor.cursorMoved.getValue());
        // At 0 there is no earlier edge, so seeking back is disabled.
        assertEquals(Boolean.FALSE, editor.canSeekBack.getValue());
    }

    @Test
    public void aNewProjectStartedBeforeItsFirstLayoutIsNotFittedToANaNZoom() throws Exception {
        // Started, but not laid out yet when the fit 500 ms after the load runs: the view is 0 wide.
        activity = org.robolectric.Robolectric.buildActivity(ProjectActivity.class,
                ProjectActivity.Companion.createIntent(base.app, null, null)).create().start().get();
        editor = (EditorFragment) activity.getViewModel();
        // Waits for the refresh the load requests, so the activity's post-load steps have started.
        waitFor(() -> Boolean.TRUE.equals(editor.refreshRequested.getValue()));
        assertTrue(editor.mProject.isNew());
        assertEquals(0, activity.findCachedView(R.id.project_view).getWidth());
        // Fitting to a 0-wide view must not leave a NaN zoom.
        assertFalse(Float.isNaN(editor.timeline.getZoom()));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
