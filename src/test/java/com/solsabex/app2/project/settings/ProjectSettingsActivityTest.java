/*
 * Runs ProjectSettingsActivity on a one-video project passed in the intent as a parcelled
 * Project.Data, then reads the edited copy from the activity's result. Each edit's result is read
 * without finishing the screen, so the tests rely on the activity setting its result after every
 * change. The tests cover renaming and swapping the frame size, and the audio pickers and profile
 * menu. They also cover replacing the stored preview thumbnail with one taken at the cursor passed
 * in the intent.
 */
package com.solsabex.app2.project.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.Host;
import com.solsabex.app2.IhsApp;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.StreamInfo;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.render.RenderServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNumberPicker;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The project settings screen returns the edited Project.Data. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProjectSettingsActivityTest {
    private IhsApp app;

    @Before
    public void host() {
        app = Host.start();
    }

    /** Opens the screen with the editor's intent (ProjectToolbarClickListener kind 1) for a project with one video. */
    private ProjectSettingsActivity open(Project.Data data) {
        // The bundle needs Project.Data's class loader so the parcelable can be read back out on
        // the other side.
        Bundle bundle = new Bundle(Project.Data.class.getClassLoader());
        bundle.putParcelable("EXTRA_DATA", data);
        Intent intent = new Intent(app, ProjectSettingsActivity.class)
                .putExtra("EXTRA_BUNDLE_EXTRA_DATA", bundle)
                .putExtra("EXTRA_PATH", new File(app.getFilesDir(), "projects/v2/1.ihs").getPath())
                .putExtra("EXTRA_CURSOR", 1500L);
        ProjectSettingsActivity activity = Robolectric.buildActivity(ProjectSettingsActivity.class, intent).setup().get();
        // Idling runs work the screen posted during setup before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Project.Data returned(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The class loader must be set before getParcelable, or Project.Data cannot be
        // unparcelled.
        Bundle bundle = shadowOf(activity).getResultIntent().getBundleExtra("EXTRA_BUNDLE_EXTRA_DATA");
        bundle.setClassLoader(Project.Data.class.getClassLoader());
        return bundle.getParcelable("EXTRA_DATA");
    }

    private static Project.Data videoProject(int width, int height) {
        // A 640x360 video stream and a stereo 44100 Hz audio stream, both 4000 ms, in one file
        // that is one 0..4000 ms track.
        StreamInfo video = new StreamInfo(true, 640, 360, 0, 0, 0L, 0, 0, 0, 0, 4000L, 30f, false);
        StreamInfo audio = new StreamInfo(false, 0, 0, 0, 2, 128000L, 44100, 16, 0, 0, 4000L, 0f, false);
        MediaInfo media = new MediaInfo(MediaInfo.FLAG_VIDEO | MediaInfo.FLAG_AUDIO, "/sdcard/clip.mp4",
                new ArrayList<>(Arrays.asList(video, audio)), 0L, 0L, 1f);
        Project.Data data = new Project.Data();
        data.setMName("Holiday");
        data.setMDuration(4000L);
        data.getMSettings().setMVideoWidth(width);
        data.getMSettings().setMVideoHeight(height);
        data.getMTrackItems().put(1L, new TrackData(0L, 4000L, media, null, 1L));
        data.getMTrackOrder().add(1L);
        return data;
    }

    @Test
    public void renamingAndSwappingTheFrameSizeComeBackInTheResult() {
        ProjectSettingsActivity activity = open(videoProject(1000, 600));
        ((EditText) activity.findViewById(R.id.project_name_input)).setText("Trip");
        // Swapping turns the 1000x600 frame into 600x1000.
        activity.findViewById(R.id.swap_dimensions).performClick();
        Project.Data data = returned(activity);
        assertEquals("Trip", data.getMName());
        assertEquals(Integer.valueOf(600), data.getMSettings().getMVideoWidth());
        assertEquals(Integer.valueOf(1000), data.getMSettings().getMVideoHeight());
    }

    /** Turns a picker as a user's scroll would: the value moves and the picker reports it. */
    private static void pick(ProjectSettingsActivity activity, int id, int value) {
        NumberPicker picker = activity.findViewById(id);
        int old = picker.getValue();
        picker.setValue(value);
        ((ShadowNumberPicker) shadowOf(picker)).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    @Test
    public void audioProfileStereoBitsRateAndBitrateComeBackInTheResult() {
        Project.Data data = videoProject(640, 360);
        data.setMSettings(new Project.Data.Settings(640, 360, null, null, 2, 16, 44100, 128000L));
        ProjectSettingsActivity activity = open(data);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // 16 bit, 44.1 kHz, 128 kbit/s stereo matches no preset: the custom entry with its controls.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.picker_bitrate).getVisibility());
        // Tapping stereo toggles the project's 2 channels to 1.
        activity.findViewById(R.id.stereo).performClick();
        assertEquals(Integer.valueOf(1), returned(activity).getMSettings().getMAudioChannels());
        // Picker indices 2, 5 and 7 select 32 bits, 48000 Hz and 256000 bit/s, as the next
        // assertion shows.
        pick(activity, R.id.picker_sample_bits, 2);
        pick(activity, R.id.picker_sample_rate, 5);
        pick(activity, R.id.picker_bitrate, 7);
        Project.Data.Settings s = returned(activity).getMSettings();
        assertEquals(Arrays.asList(1, 32, 48000, 256000L),
                Arrays.asList(s.getMAudioChannels(), s.getMAudioSampleBits(), s.getMAudioSampleRate(), s.getMAudioBitrate()));
        // Dropdown position 1 is the first named profile: 8 bit, 11025 Hz, 32 kbit/s mono; the details hide.
        AutoCompleteTextView menu = activity.findViewById(R.id.menu_profile_input);
        // The listener is called directly with no parent or view, only the position.
        menu.getOnItemClickListener().onItemClick(null, null, 1, 1L);
        s = returned(activity).getMSettings();
        assertEquals(Arrays.asList(1, 8, 11025, 32000L),
                Arrays.asList(s.getMAudioChannels(), s.getMAudioSampleBits(), s.getMAudioSampleRate(), s.getMAudioBitrate()));
        assertEquals(View.GONE, activity.findViewById(R.id.picker_bitrate).getVisibility());
        // Audio edits leave the name from the data as it was.
        assertEquals("Holiday", returned(activity).getMName());
    }

    private static Bitmap shown(ImageView image) {
        // Null when the image shows nothing or a drawable that is not a bitmap.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    @Test
    public void settingThePreviewAtTheCursorReplacesTheStoredThumbnail() throws Exception {
        Project.Data data = videoProject(64, 36);
        // Written at the path the intent gives, so the screen finds the project on disk.
        File project = new File(app.getFilesDir(), "projects/v2/1.ihs");
        project.getParentFile().mkdirs();
        Files.write(project.toPath(), new Gson().toJson(data).getBytes());
        File thumbnails = new File(app.getCacheDir(), "thumbnails");
        thumbnails.mkdirs();
        // Thumbnails are named after the project file and the preview time, here preview 0.
        File old = new File(thumbnails, "1_0.png");
        try (FileOutputStream out = new FileOutputStream(old)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProjectSettingsActivity activity = open(data);
        ImageView image = activity.findViewById(R.id.thumbnail_image);
        RenderServiceTest.await(() -> shown(image) != null); // the stored thumbnail of preview 0
        Bitmap before = shown(image);

        activity.findViewById(R.id.set_preview_button).performClick();
        File stored = new File(thumbnails, "1_1500.png");
        // Waits until the new file has content and the image shows a different bitmap than before.
        RenderServiceTest.await(() -> stored.length() > 0 && shown(image) != before);
        assertEquals(Long.valueOf(1500L), returned(activity).getMPreview());
        // The thumbnail for the old preview time is deleted once the new one is stored.
        assertFalse(old.exists());
        assertTrue(stored.length() > 0);
        // The new thumbnail has the project's 64x36 frame size, not the old 4x4 image's.
        assertEquals(64, shown(image).getWidth());
        assertEquals(36, shown(image).getHeight());
    }
}
