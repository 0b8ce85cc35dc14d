package com.solsabex.app2.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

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

import java.io.File;
import java.nio.file.Files;

import app.preview.VideoViewModel;

/** J61: the preview screen saves the rendered file where the user picks. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PreviewActivityTest {
    IhsApp app;
    File source;

    @Before
    public void host() throws Exception {
        app = Host.start();
        source = new File(app.getCacheDir(), "render.mp4");
        byte[] bytes = new byte[2500];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        Files.write(source.toPath(), bytes);
    }

    PreviewActivity open() {
        Intent intent = PreviewActivity.createIntent(app, source.getPath(), "video/mp4", "render.mp4");
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void saveCopiesTheFileToThePickedDocument() throws Exception {
        PreviewActivity activity = open();
        activity.findViewById(R.id.save).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.getAction());
        assertEquals("render.mp4", pick.intent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("video/mp4", pick.intent.getType());

        File target = new File(app.getFilesDir(), "picked.mp4");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(target)));
        VideoViewModel viewModel = (VideoViewModel) activity.getViewModel();
        RenderServiceTest.await(() -> Boolean.FALSE.equals(viewModel.completedState.getValue()));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(target.toPath()));
    }
}
