/*
 * Robolectric tests for the project list screen. Each test first writes project files into the
 * app's projects/v2 folder. It then builds MainActivity and polls the main looper until the list
 * adapter holds the expected number of rows. The RecyclerView is laid out at a fixed 1080x1920 so
 * that row views exist for clicks and text checks. Tests then assert on the adapter's items, the
 * intents the activity starts, the files left on disk, or the ad view. Files must be written
 * before list() is called, because list() waits for an exact row count that includes them.
 */
package com.solsabex.app2.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.Host;
import com.solsabex.app2.project.ProjectActivity;
import com.solsabex.app2.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.main.ProjectEntity;
import app.main.ProjectListAdapter;

/** The project list: listing, new, open, open example, delete, settings and the ad slot. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MainActivityTest {
    /**
     * Context returned by Host.start(), used to find the files and cache folders and to read
     * resources in assertions.
     */
    private Context app;
    /**
     * Folder that project() writes .ihs files into; host() prepares it again before every test.
     */
    private File projects;

    @Before
    public void host() {
        app = Host.start();
        projects = new File(app.getFilesDir(), "projects/v2");
        // mkdirs lets project() write without checking the parent folder; its false result when
        // the folder already exists is ignored.
        projects.mkdirs();
    }

    /**
     * Writes the JSON text exactly as given to <name>.ihs, for example "1000" becomes
     * projects/v2/1000.ihs. It returns the File so tests can compare getPath() with
     * ProjectEntity.path.
     */
    private File project(String name, String json, long modified) throws IOException {
        File file = new File(projects, name + ".ihs");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(json);
        }
        // The modification time, in epoch milliseconds, is what the ordering test depends on:
        // 1_600_000_000_000L is newer than 1_000_000_000_000L.
        file.setLastModified(modified);
        return file;
    }

    /**
     * Tries up to 100 rounds, each idling the main looper and then sleeping 50 ms, so work posted
     * back to the main thread is delivered; the worst case is about 5 seconds. A final idle and
     * assert make a condition that never holds fail the test instead of passing silently.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Starts the list and waits until it shows {@code rows} rows, laid out. */
    private MainActivity list(int rows) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The row count is polled rather than read once, because the list fills in after setup()
        // returns.
        await(() -> adapter(activity).getItemCount() == rows);
        // Measuring and laying out with exact sizes makes the RecyclerView bind view holders;
        // without it, row() would get a null holder.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return activity;
    }

    /**
     * The cast assumes the recycler's adapter is a ProjectListAdapter; any other adapter type
     * throws ClassCastException.
     */
    private static ProjectListAdapter adapter(MainActivity activity) {
        return (ProjectListAdapter) ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter();
    }

    private static View row(MainActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // that null would throw here. Only rows inside the 1920-pixel window can be used.
        return ((RecyclerView) activity.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savedProjectsListNewestFirstThenTheCopiedExample() throws Exception {
        // The temp-named file has the newest time, yet only three rows are expected: Fresh, Old
        // and the example. The temp file is left out of the list.
        File old = project("1000", "{\"mName\":\"Old\",\"mDuration\":2000}", 1_000_000_000_000L);
        File fresh = project("2000", "{\"mName\":\"Fresh\",\"mDuration\":3000}", 1_600_000_000_000L);
        File temp = project("ihs_tmp_1", "{\"mName\":\"Temp\"}", 1_700_000_000_000L);
        MainActivity activity = list(3);
        List<ProjectEntity> items = adapter(activity).items;
        assertEquals(fresh.getPath(), items.get(0).path);
        assertEquals(old.getPath(), items.get(1).path);
        // An exampleId of 0 marks the bundled example, which comes after the saved projects.
        assertEquals(Integer.valueOf(0), items.get(2).exampleId);
        // The temp file's removal is awaited on its own, since it may finish after the rows
        // appear.
        await(() -> !temp.exists());
        assertEquals("Fresh", text(row(activity, 0), R.id.project_name));
        // The example row's name comes from the first entry of the examples string array, not from
        // a project file.
        assertEquals(app.getResources().getStringArray(R.array.project_examples_name)[0],
                text(row(activity, 2), R.id.project_name));
        // The example copy in the cache points its media at the cache's media folder.
        String example = new String(Files.readAllBytes(new File(items.get(2).path).toPath()));
        // The file content is the assertion message, so a failure prints what the copy actually
        // contains.
        assertTrue(example, example.contains(new File(app.getCacheDir(), "examples/media/example_image.png").getPath()));
    }

    @Test
    public void unreadableProjectIsListedUnnamedWithTheDefaultName() throws Exception {
        File broken = project("3000", "not json {", 1_600_000_000_000L);
        // Two rows: the unparsable project and the example.
        MainActivity activity = list(2);
        ProjectEntity entity = adapter(activity).items.get(0);
        assertEquals(broken.getPath(), entity.path);
        // A file that cannot be parsed still gets a row, with null name and duration, and the row
        // falls back to the default name string.
        assertNull(entity.name);
        assertNull(entity.duration);
        assertEquals(app.getString(R.string.project_default_name), text(row(activity, 0), R.id.project_name));
    }

    @Test
    public void newProjectStartsTheEditorWithoutPaths() throws Exception {
        // With an empty folder, the only row is the example.
        MainActivity activity = list(1);
        activity.findViewById(R.id.add).performClick();
        // The editor is started for a result with REQUEST_PROJECT, and both path extras are
        // absent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProjectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_PROJECT, started.requestCode);
        assertNull(started.intent.getStringExtra("EXTRA_PRJ_PATH"));
        assertNull(started.intent.getStringExtra("EXTRA_PRJ_PATH_EX"));
    }

    @Test
    public void rowClickOpensTheProjectForEditing() throws Exception {
        File saved = project("4000", "{\"mName\":\"Mine\"}", 1_600_000_000_000L);
        MainActivity activity = list(2);
        // Row 0 is the saved project, because saved projects come before the example.
        row(activity, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), started.getComponent().getClassName());
        // A saved project goes in EXTRA_PRJ_PATH, while the example test below uses
        // EXTRA_PRJ_PATH_EX instead.
        assertEquals(saved.getPath(), started.getStringExtra("EXTRA_PRJ_PATH"));
        assertNull(started.getStringExtra("EXTRA_PRJ_PATH_EX"));
    }

    @Test
    public void exampleClickCopiesItsMediaAndOpensItReadOnly() throws Exception {
        MainActivity activity = list(1);
        File image = new File(app.getCacheDir(), "examples/media/example_image.png");
        File sound = new File(app.getCacheDir(), "examples/media/example_sound.wav");
        // The image is missing before the click, which shows that the click itself copies the
        // example media.
        assertFalse(image.exists());
        row(activity, 0).performClick();
        // The start is awaited because the media copy comes before it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getStringExtra("EXTRA_PRJ_PATH"));
        assertEquals(adapter(activity).items.get(0).path, started.getStringExtra("EXTRA_PRJ_PATH_EX"));
        assertTrue(image.length() > 0);
        assertTrue(sound.length() > 0);
    }

    @Test
    public void deleteConfirmedRemovesTheFileItsThumbnailsAndTheRow() throws Exception {
        // Gone is newer, so it is row 0; Kept is row 1 and the example is row 2, giving 3 rows.
        File gone = project("5000", "{\"mName\":\"Gone\"}", 1_600_000_000_000L);
        File kept = project("6000", "{\"mName\":\"Kept\"}", 1_500_000_000_000L);
        File thumbnails = new File(app.getCacheDir(), "thumbnails");
        thumbnails.mkdirs();
        // Thumbnails are named by project name plus a suffix; only 5000_0.png should go, and
        // 6000_0.png must stay.
        File thumbnail = new File(thumbnails, "5000_0.png");
        File other = new File(thumbnails, "6000_0.png");
        // Both files must be newly created; createNewFile returns false if a file already exists.
        assertTrue(thumbnail.createNewFile() && other.createNewFile());
        MainActivity activity = list(3);
        row(activity, 0).findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The file still exists while the dialog is open, so deletion waits for the positive
        // button.
        assertTrue(gone.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> adapter(activity).getItemCount() == 2);
        assertFalse(gone.exists());
        assertFalse(thumbnail.exists());
        assertTrue(kept.exists() && other.exists());
        assertEquals(kept.getPath(), adapter(activity).items.get(0).path);
    }

    @Test
    public void settingsButtonOpensSettings() throws Exception {
        MainActivity activity = list(1);
        activity.findViewById(R.id.settings).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void adSlotFillsWhileAdsAreOn() throws Exception {
        MainActivity activity = list(1);
        // The ad arrives through the view model's nativeAd value, so it is awaited before the
        // view's visibility and header text are checked.
        await(() -> activity.getViewModel().nativeAd.getValue() != null);
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertFalse(text(activity.adView, R.id.ad_header).isEmpty());
    }
}
