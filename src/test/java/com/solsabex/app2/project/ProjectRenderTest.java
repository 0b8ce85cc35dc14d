/*
 * Checks two actions in the project editor, using a project saved in setup with one audio clip.
 * The clip's file is a generated one-second WAV. Setup saves the project, opens ProjectActivity on
 * it and waits until the editor's timeline exists and its delayed startup work has run. One test
 * presses play-scene and follows the render through to the PreviewActivity it starts, reading the
 * output file from that intent. The other confirms the export prompt and checks the result the
 * activity finishes with.
 */
package com.solsabex.app2.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.Host;
import com.solsabex.app2.IhsApp;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.StreamInfo;
import com.solsabex.app2.core.TrackData;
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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.editor.EditorFragment;

/** The play scene renders the visible range, and the export prompt hands the path back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProjectRenderTest {
    IhsApp app;
    ProjectActivity activity;
    /**
     * Path the project was saved to, used both to open the activity and to match the export
     * result.
     */
    String path;

    @Before
    public void open() throws Exception {
        app = Host.start();
        File audio = new File(app.getFilesDir(), "a.wav");
        // A canonical 44-byte WAV header followed by 16000 data bytes, which ByteBuffer.allocate
        // leaves zero-filled. The header says PCM, mono, 8000 Hz, 16 bit, so the byte rate is
        // 16000 and block align is 2. The data therefore lasts 16000 / 16000 = 1 s, matching the
        // track's 0..1000 ms.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + 16000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(16000);
        java.nio.file.Files.write(audio.toPath(), b.array());
        ArrayList<StreamInfo> streams = new ArrayList<>();
        streams.add(new StreamInfo(false, 0, 0, 0, 1, 128000, 8000, 16, 1, 1, 1000, 0f, false));
        Project project = new Project(new File(app.getFilesDir(), "projects/v2/r.ihs").getPath(), new Project.Data(), false);
        // One track from 0 to 1000 ms pointing at the WAV file; it is added before saving so the
        // saved file already holds it.
        project.putTrackItem(new TrackData(0, 1000, new MediaInfo(4, audio.getPath(), streams, 0, 0, 1f), null, null), null);
        project.save(app, true);
        path = project.mPath;
        // The activity is opened from the saved path rather than from the Project object, so it
        // loads what save wrote.
        activity = Robolectric.buildActivity(ProjectActivity.class,
                ProjectActivity.Companion.createIntent(app, path, null)).setup().get();
        EditorFragment editor = (EditorFragment) activity.getViewModel();
        // Blocks until the editor has built its timeline; clicking earlier would find no timeline
        // to act on.
        RenderServiceTest.await(() -> editor.timeline != null);
        // Advances the main looper 600 ms so work the editor posted with a delay after loading has
        // run before any test clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void playSceneRendersThePreviewAndOpensIt() throws Exception {
        activity.findViewById(R.id.preview_play_scene).performClick();
        // The play-scene click only requests a render; this helper delivers the start so the
        // render runs.
        RenderServiceTest.deliverStart(app);
        // One-element array because the lambda below can only assign to an effectively final
        // holder.
        Intent[] preview = {null};
        // Polls started activities and skips any that do not target PreviewActivity, until the
        // preview intent turns up.
        RenderServiceTest.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && PreviewActivity.class.getName().equals(next.getComponent().getClassName())) preview[0] = next;
            return preview[0] != null;
        });
        assertNotNull(preview[0]);
        File output = new File(preview[0].getStringExtra("EXTRA_PATH"));
        // The rendered file must sit directly in the cache's previews folder and be non-empty.
        assertEquals(new File(app.getCacheDir(), "previews"), output.getParentFile());
        assertTrue(output.length() > 0);
        assertEquals("audio/mp4", preview[0].getStringExtra("EXTRA_MIME"));
    }

    @Test
    public void exportPromptContinueReturnsTheProjectPath() {
        activity.findViewById(R.id.project_export).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Result code 1 is Activity.RESULT_FIRST_USER; the intent must carry back the same project
        // path that was opened.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra("EXTRA_PRJ_PATH"));
        assertTrue(activity.isFinishing());
    }
}
