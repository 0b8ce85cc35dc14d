/*
 * Robolectric tests add media to a project through the editor's floating action button, a
 * permission request and the document picker, answering the picker with content uris from the
 * test's own provider. Before each test an empty project is saved and opened, then the test waits
 * for the timeline and 600 ms of looper time. pick drives the request chain and returns the uris
 * as ClipData. The tests then wait for tracks and check durations, stream sizes, project settings,
 * the cursor and persisted uri permissions. One test starts from the project list instead, exports
 * the new project and follows its row until a preview intent names a non-empty file.
 */
package com.solsabex.app2.project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.Host;
import com.solsabex.app2.IhsApp;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.main.MainActivity;
import com.solsabex.app2.main.MainActivityExportTest;
import com.solsabex.app2.render.RenderServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;

import app.editor.EditorFragment;

/** Adding media from the document picker, played by a content provider of the test's files. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProjectAddMediaTest {
    /** The picker's documents: files of the app's cache dir, typed by their extension. */
    public static class Documents extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) {
            // The last path segment is the file name, and the type comes from its extension alone,
            // so junk.mp4 is still offered as video/mp4.
            String name = uri.getLastPathSegment();
            return name.endsWith(".wav") ? "audio/x-wav" : name.endsWith(".png") ? "image/png" : "video/mp4";
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Serves the cache-dir file of that name read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * query returns no cursor, so this provider offers no display name or size.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Set before each test and reassigned by the list test to the editor it opens, so pick and
     * tracks work on either.
     */
    ProjectActivity activity;
    EditorFragment editor;

    @Before
    public void openNewProject() throws Exception {
        Host.start();
        // Registers the provider under the authority t6.docs, which the uris built by document
        // use.
        Robolectric.setupContentProvider(Documents.class, "t6.docs");
        // An empty saved project (a new one is fitted to the view 500 ms after loading).
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Saved at the root of the files dir, with no tracks.
        Project empty = new Project(new java.io.File(app.getFilesDir(), "e.ihs").getPath(), new Project.Data(), false);
        empty.save(app, true);
        activity = Robolectric.buildActivity(ProjectActivity.class,
                ProjectActivity.Companion.createIntent(app, empty.mPath, null)).setup().get();
        editor = (EditorFragment) activity.getViewModel();
        ProjectActivityTest.waitFor(() -> editor.timeline != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    Uri document(String name, byte[] bytes) throws IOException {
        // Writes into the cache dir the provider reads from, so the returned uri resolves to these
        // bytes.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), name))) {
            out.write(bytes);
        }
        return Uri.parse("content://t6.docs/" + name);
    }

    /** fab → add media → permission asked (2001) and granted → the picker's intent, answered with uris. */
    void pick(Uri... uris) {
        activity.findCachedView(R.id.fab).performClick();
        activity.findCachedView(R.id.fab_add_media).performClick();
        // One second of looper time lets the fab menu and the permission request run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2001, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // new int[n] is all zeros, which equals PERMISSION_GRANTED, so every requested permission
        // is reported as granted.
        activity.onRequestPermissionsResult(2001, asked, new int[asked.length]);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals(1000, picker.requestCode);
        assertArrayEquals(new String[]{"video/*", "audio/*", "image/*"}, picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        Intent result = new Intent();
        // The first uri creates the ClipData and each further one is added as an item; with no
        // uris, uris[0] throws.
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
        result.setClipData(clip);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }

    ArrayList<TrackData> tracks() {
        // A snapshot list in the map's order; the tests find items by their media kind, not by
        // index.
        return new ArrayList<>(editor.timeline.project.mData.getMTrackItems().values());
    }

    @Test
    public void pickingAWavAndAPngAddsAnAudioAndAnImageTrack() throws Exception {
        // The WAV from ProjectActivityTest, 1 s at 8 kHz, which gives the 1000 ms duration and the
        // 8000 Hz sample rate checked below.
        byte[] wav = java.nio.file.Files.readAllBytes(ProjectActivityTest.wav(new File(activity.getCacheDir(), "w.wav")).toPath());
        // A PNG header only, with no image data; the width 16 checked below is read from it.
        ByteBuffer png = ByteBuffer.allocate(33);
        png.put(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'})
                .putInt(16).putInt(8).put(new byte[]{8, 2, 0, 0, 0, 0, 0, 0, 0});
        Uri a = document("w.wav", wav), b = document("p.png", png.array());
        ProjectView view = (ProjectView) activity.findCachedView(R.id.project_view);
        // Read before picking, because the still image is expected to get exactly this visible
        // span as its duration.
        long visible = view.getViewTimeR() - view.getViewTimeL();
        pick(a, b);
        ProjectActivityTest.waitFor(() -> editor.timeline.trackMap.size() == 2
                && editor.timeline.getCursor() > 0);
        TrackData audio = tracks().stream().filter(t -> t.getMMediaInfo().hasAudio()).findFirst().get();
        TrackData image = tracks().stream().filter(t -> t.getMMediaInfo().isStillImage()).findFirst().get();
        assertEquals(1000L, audio.getMDuration());
        assertEquals(a.toString(), audio.getMMediaInfo().getMContent());
        assertEquals(MediaInfo.FLAG_AUDIO, audio.getMMediaInfo().getMFlags());
        assertEquals(b.toString(), image.getMMediaInfo().getMContent());
        // A still image is given the visible time span.
        assertEquals(visible, image.getMDuration());
        assertEquals(16, image.getMMediaInfo().getMStreams().get(0).getMWidth());
        // The picked media set the project settings: the image stream gives video width 16 and the
        // WAV gives sample rate 8000.
        assertEquals(Integer.valueOf(16), editor.timeline.project.mData.getMSettings().getMVideoWidth());
        assertEquals(Integer.valueOf(8000), editor.timeline.project.mData.getMSettings().getMAudioSampleRate());
        // The cursor advances by the longer import; both uris keep their read permission.
        assertEquals(Math.max(1000L, visible), editor.timeline.getCursor());
        assertEquals(2, activity.getContentResolver().getPersistedUriPermissions().size());
    }

    @Test
    public void newProjectWithMediaIsExportedAndFollowedOnTheListUntilItsPreview() throws Exception {
        IhsApp app = (IhsApp) RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> list = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = list.get();
        main.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // The add button opens the editor for a result; the list is then paused and stopped, as it
        // would be behind it.
        assertEquals(MainActivity.REQUEST_PROJECT, opened.requestCode);
        list.pause().stop();
        // The editor is built from the intent the list started.
        ActivityController<ProjectActivity> editorScreen = Robolectric.buildActivity(ProjectActivity.class, opened.intent).setup();
        activity = editorScreen.get();
        editor = (EditorFragment) activity.getViewModel();
        ProjectActivityTest.waitFor(() -> editor.timeline != null);
        byte[] wav = java.nio.file.Files.readAllBytes(ProjectActivityTest.wav(new File(activity.getCacheDir(), "n.wav")).toPath());
        pick(document("n.wav", wav));
        ProjectActivityTest.waitFor(() -> editor.timeline.trackMap.size() == 1);
        String path = editor.mProject.mPath;
        activity.findViewById(R.id.project_export).performClick();
        // Export asks for confirmation; the positive button ends the editor with result code 1 and
        // the project path.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(path, result.getStringExtra("EXTRA_PRJ_PATH"));
        // The editor is destroyed before the list receives the result, the order of a real return.
        editorScreen.pause().stop().destroy();

        // The list gets the result and comes back: its row follows the export before the service starts it.
        shadowOf(main).receiveResult(opened.intent, 1, result);
        // Restart and resume bring the list to the front, where it acts on the received result.
        list.restart().resume();
        View row = MainActivityExportTest.row(main, path);
        // The row's render indicator shows before deliverStart starts the render service.
        ProjectActivityTest.waitFor(() -> row.findViewById(R.id.project_rend).getVisibility() == View.VISIBLE);
        RenderServiceTest.deliverStart(app);
        Intent[] preview = {null};
        // An array slot lets the lambda keep the intent it found; await polls until one arrives.
        RenderServiceTest.await(() -> (preview[0] = MainActivityExportTest.nextPreview(main)) != null);
        assertTrue(new File(preview[0].getStringExtra("EXTRA_PATH")).length() > 0);
    }

    @Test
    public void aFileTheProbeCannotReadAddsNoTrack() throws Exception {
        Uri junk = document("junk.mp4", "not a media file at all".getBytes());
        pick(junk);
        // The uri permission is persisted even for content the probe cannot read, so its presence
        // shows the import was attempted; 300 ms more lets any track insertion happen before the
        // checks.
        ProjectActivityTest.waitFor(() -> !activity.getContentResolver().getPersistedUriPermissions().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(tracks().isEmpty());
        assertEquals(0L, editor.timeline.getCursor());
        // No alert dialog reports the failure.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
