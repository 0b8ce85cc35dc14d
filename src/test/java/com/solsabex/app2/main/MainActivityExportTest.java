/*
 * Robolectric tests for the export flow seen from the project list. Clicking a saved project's row
 * opens the editor; its result starts a final render, and the row, the preview launch and the
 * failure dialog then follow the ExportTask registered in app.renderService. Projects and renders
 * come from RenderServiceTest helpers, and row measures and lays out the RecyclerView itself so
 * that view holders exist. Tests that must see a render before it finishes hold the Render class
 * lock, which the render loop takes for each frame.
 */
package com.solsabex.app2.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.Host;
import com.solsabex.app2.IhsApp;
import com.solsabex.app2.core.Render;
import com.solsabex.app2.preview.PreviewActivity;
import com.solsabex.app2.render.RenderServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.export.ExportTask;
import app.main.ProjectListAdapter;

/** The final export from the editor's result, its progress on the list, and its cancel. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MainActivityExportTest {
    IhsApp app;

    @Before
    public void host() {
        app = Host.start();
    }

    /** The list row of the project at path, once the list has loaded it. */
    public static View row(MainActivity activity, String path) throws InterruptedException {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        ProjectListAdapter adapter = (ProjectListAdapter) recycler.getAdapter();
        // A one-element array, so the lambda can write the position it finds.
        int[] at = {-1};
        RenderServiceTest.await(() -> {
            // Scans the whole list on every poll; if a path appears twice, the last match wins.
            for (int i = 0; i < adapter.items.size(); i++) if (adapter.items.get(i).path.equals(path)) at[0] = i;
            // Nothing else lays out the list in the test, so each poll lays it out again; until
            // then no view holder exists for the position.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 1920);
            return at[0] >= 0 && recycler.findViewHolderForAdapterPosition(at[0]) != null;
        });
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(at[0]);
        assertNotNull(holder);
        return holder.itemView;
    }

    @Test
    public void editorResultStartsTheFinalExportOfTheProject() throws Exception {
        String path = RenderServiceTest.saveProject(app, "fin", 1000L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(activity, path).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_PROJECT, editor.requestCode);

        ExportTask task;
        synchronized (Render.class) { // held, the render cannot finish and leave the registry before it is read
            // Result code 1 with the project path is what triggers the final export.
            shadowOf(activity).receiveResult(editor.intent, 1, new Intent().putExtra("EXTRA_PRJ_PATH", path));
            RenderServiceTest.deliverStart(app);
            // Read while the lock is still held, so the task is still registered.
            task = app.renderService.getTasks().get(path);
        }
        assertNotNull(task);
        // A final render, with the watermark not suppressed.
        assertTrue(task.params.renderFinal);
        assertFalse(task.params.noWatermark);
        RenderServiceTest.await(task::isFinished);
        assertTrue(new File(task.params.outputPath).exists());
    }

    @Test
    public void runningExportShowsProgressAndItsCrossCancelsWithoutAFailureDialog() throws Exception {
        // A 1,000,000 ms project keeps the render running long enough to show progress and be
        // cancelled.
        String path = RenderServiceTest.saveProject(app, "run", 1_000_000L);
        File output = new File(app.getCacheDir(), "run.mp4");
        ExportTask task = RenderServiceTest.startRender(app, path, output, 1_000_000L);
        app.startRender(path);
        RenderServiceTest.deliverStart(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = row(activity, path);
        // Waits until the row's render text shows a percentage, which means it is bound to the
        // running task.
        RenderServiceTest.await(() -> ((TextView) row.findViewById(R.id.project_rend)).getText().toString().contains("%"));
        assertTrue(((TextView) row.findViewById(R.id.project_rend)).getText().toString().contains("%"));

        row.findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the task has finished and released its renderer after the confirmed cancel.
        RenderServiceTest.await(() -> task.isFinished() && task.getRenderer() == null);
        assertTrue(task.cancelled);
        assertTrue(task.isFinished());
        // The latest dialog is still the confirmation, so no failure dialog followed the cancel.
        assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(output.exists());
    }

    /** Starts the export of a new project into output and opens the list while the render waits, so the row binds to it running. */
    private MainActivity listWithRunningExport(String name, File output) throws Exception {
        String path = RenderServiceTest.saveProject(app, name, 1000L);
        synchronized (Render.class) { // the render loop takes this lock for each frame
            RenderServiceTest.startRender(app, path, output, 1000L);
            app.startRender(path);
            RenderServiceTest.deliverStart(app);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The row is bound while the render is blocked on the lock; leaving this block
            // releases the lock, and the render goes on.
            row(activity, path);
            return activity;
        }
    }

    public static Intent nextPreview(MainActivity activity) {
        // Drains the started-activity queue until it finds a PreviewActivity intent; any other
        // intents it passes are consumed, and null means the queue ran empty.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && PreviewActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void finishedExportOpensThePreviewOnItsOutput() throws Exception {
        File output = new File(app.getCacheDir(), "done.mp4");
        MainActivity activity = listWithRunningExport("done", output);
        Intent[] preview = {null};
        RenderServiceTest.await(() -> (preview[0] = nextPreview(activity)) != null);
        assertNotNull(preview[0]);
        assertEquals(output.getPath(), preview[0].getStringExtra("EXTRA_PATH"));
        // The output file was actually written, not just named in the preview intent.
        assertTrue(output.length() > 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void exportThatCannotWriteItsOutputShowsTheFailureDialog() throws Exception {
        // The output path lies in a subdirectory this test never creates.
        MainActivity activity = listWithRunningExport("lost", new File(app.getCacheDir(), "gone/lost.mp4"));
        RenderServiceTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.project_export_final_failure_title), dialog.getTitle().toString());
        // The message is formatted with the project's name, "lost".
        assertEquals(app.getString(R.string.project_export_final_failure_message, "lost"), dialog.getMessage().toString());
        assertNull(nextPreview(activity));
    }
}
