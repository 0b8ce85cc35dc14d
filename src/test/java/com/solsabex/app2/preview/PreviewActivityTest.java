/*
 * Robolectric tests drive the preview screen against a 2500-byte file in the app's cache dir.
 * Before each test the host is started and the file is rewritten. The activity is then opened with
 * an intent naming that path, the MIME type video/mp4 and the title render.mp4. One test follows
 * the save button through the document-creation picker and compares the copied bytes. The other
 * fakes 60 s of media, creates the video surface by hand and checks the play toggle and both seek
 * buttons through the view model's player and the activity's position field.
 */
package com.solsabex.app2.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.Host;
import com.solsabex.app2.IhsApp;
import com.solsabex.app2.render.RenderServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

import app.preview.VideoViewModel;

/** The preview screen plays the rendered file and saves the rendered file where the user picks. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PreviewActivityTest {
    /**
     * Application from Host.start; its cache dir holds the source and its files dir the save
     * target.
     */
    IhsApp app;
    File source;

    @Before
    public void host() throws Exception {
        app = Host.start();
        // The file the preview plays and saves, written afresh before every test.
        source = new File(app.getCacheDir(), "render.mp4");
        byte[] bytes = new byte[2500];
        // Casting 0..2499 to byte wraps every 256 values, so the content varies and a copy that
        // drops or shifts bytes fails the array comparison.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        Files.write(source.toPath(), bytes);
    }

    PreviewActivity open() {
        Intent intent = PreviewActivity.createIntent(app, source.getPath(), "video/mp4", "render.mp4");
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test clicks them.
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void saveCopiesTheFileToThePickedDocument() throws Exception {
        PreviewActivity activity = open();
        activity.findViewById(R.id.save).performClick();
        // Save writes nothing at once; it starts a picker for a result, and that intent carries
        // the suggested title and type.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.getAction());
        assertEquals("render.mp4", pick.intent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("video/mp4", pick.intent.getType());

        File target = new File(app.getFilesDir(), "picked.mp4");
        // Answering the picker with a file uri in the files dir makes the activity write the copy
        // where the test can read it back.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(target)));
        VideoViewModel viewModel = (VideoViewModel) activity.getViewModel();
        // The copy is not finished when receiveResult returns; await polls until the view model's
        // completedState holds FALSE, and only then are the bytes compared.
        RenderServiceTest.await(() -> Boolean.FALSE.equals(viewModel.completedState.getValue()));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void playTogglesAndSeekButtonsMoveThePosition() throws Exception {
        // Every media source reports a 60 000 ms duration, which is the position expected after
        // seeking to the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        PreviewActivity activity = open();
        SurfaceView surface = activity.findViewById(R.id.video);
        // The system creates the surface; the activity registered itself as its callback.
        activity.surfaceCreated(shadowOf(surface).getFakeSurfaceHolder());
        // Idling runs the work the surface callback posted, so the player is set up before the
        // play button's visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        VideoViewModel viewModel = (VideoViewModel) activity.getViewModel();
        View play = activity.findViewById(R.id.button_play);
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        // Idling runs the play button's 6 s fade, and the clock with it; the media is longer.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewModel.player.isPlaying());
        // The button's activated state follows the playing state, set on the first click and
        // cleared on the second.
        assertTrue(play.isActivated());
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewModel.player.isPlaying());
        assertFalse(play.isActivated());

        activity.findViewById(R.id.seek_end).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // position is read straight from the activity; at the end it equals the faked duration and
        // the end button is hidden, while seeking back to 0 shows it again.
        assertEquals(60_000L, activity.position);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.seek_end).getVisibility());
        activity.findViewById(R.id.seek_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0L, activity.position);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seek_end).getVisibility());
    }
}
