/*
 * Tests MediaSettingsActivity, opened with a MediaInfo built from the given flags and StreamInfos
 * and packed the same nested-Bundle way as the clip screens pack it. They check the displayed
 * stream values, that one mute click sets RESULT_OK with the changed MediaInfo, and which cards
 * and fields are hidden for audio-only media and for an image.
 */
package com.solsabex.app2.media.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.Host;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.StreamInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;

/** The stream settings screen the clip screens open with a MediaInfo, and the mute result. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MediaSettingsActivityTest {
    @Before
    public void host() {
        Host.start();
    }

    /** The intent MediaActivity's `parameters` button builds, for a video with an audio stream. */
    private static Activity open(int flags, StreamInfo... streams) {
        // Arrays.asList returns a fixed-size view, so wrapping it in an ArrayList hands MediaInfo
        // an ordinary resizable list.
        MediaInfo info = new MediaInfo(flags, "/data/clip.mp4", new ArrayList<>(java.util.Arrays.asList(streams)), 0L, 0L, 1f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaSettingsActivity.class);
        Bundle bundle = new Bundle(MediaInfo.class.getClassLoader());
        bundle.putParcelable("EXTRA_MEDIA_INFO", info);
        intent.putExtra("EXTRA_BUNDLE_EXTRA_MEDIA_INFO", bundle);
        return Robolectric.buildActivity(MediaSettingsActivity.class, intent).setup().get();
    }

    private static StreamInfo video() {
        // A 320x240 video stream, so the width field can be checked against "320".
        return new StreamInfo(true, 320, 240, 90, 0, 2000000L, 0, 0, 0, 0, 2000L, 25f, false);
    }

    private static StreamInfo audio() {
        // An audio stream at 44100 Hz, checked against the sample-rate field.
        return new StreamInfo(false, 0, 0, 0, 2, 128000L, 44100, 16, 0, 0, 2000L, 0f, false);
    }

    /**
     * Asserts RESULT_OK and unwraps the MediaInfo, setting the class loader first as the other
     * tests do.
     */
    private static MediaInfo result(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bundle bundle = shadowOf(activity).getResultIntent().getBundleExtra("EXTRA_BUNDLE_EXTRA_MEDIA_INFO");
        bundle.setClassLoader(MediaInfo.class.getClassLoader());
        return bundle.getParcelable("EXTRA_MEDIA_INFO");
    }

    @Test
    public void mutingTheAudioStreamReturnsTheChangedMediaInfo() {
        Activity activity = open(MediaInfo.FLAG_VIDEO | MediaInfo.FLAG_AUDIO, video(), audio());
        assertEquals("320", ((TextView) activity.findViewById(R.id.video_width_value)).getText().toString());
        // The sample rate is shown in whole kHz, so 44100 appears as "44".
        assertEquals("44", ((TextView) activity.findViewById(R.id.audio_sample_rate_value)).getText().toString());
        // A single click on the mute box is enough to set the result.
        activity.findViewById(R.id.audio_mute_stream).performClick();
        MediaInfo info = result(activity);
        // getStreamInfo(false) and getStreamInfo(true) pick the audio and video streams, so the
        // check does not depend on list order.
        assertTrue(info.getStreamInfo(false).getMMuted());
        assertFalse(info.getStreamInfo(true).getMMuted());
    }

    @Test
    public void mutingTheVideoStreamLeavesTheAudioStreamPlaying() {
        // The order is reversed here, audio at index 0 and video at 1, so the mute must find the
        // video stream wherever it sits in the list.
        Activity activity = open(MediaInfo.FLAG_VIDEO | MediaInfo.FLAG_AUDIO, audio(), video());
        activity.findViewById(R.id.video_mute_stream).performClick();
        MediaInfo info = result(activity);
        assertTrue(info.getMStreams().get(1).getMMuted());
        assertFalse(info.getMStreams().get(0).getMMuted());
    }

    @Test
    public void audioOnlyMediaHidesTheVideoCardAndAnImageHidesItsMuteBox() {
        Activity audioOnly = open(MediaInfo.FLAG_AUDIO, audio());
        assertEquals(View.GONE, audioOnly.findViewById(R.id.card_video).getVisibility());
        // An image stream with -1 in its third value: the video card stays visible, while the
        // audio card, the video mute box and the rotation value are hidden.
        Activity image = open(MediaInfo.FLAG_IMAGE, new StreamInfo(true, 5, 3, -1, 0, 0L, 0, 0, 0, 0, 0L, 0f, false));
        assertEquals(View.VISIBLE, image.findViewById(R.id.card_video).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.card_audio).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.video_mute_stream).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.video_rotation_value).getVisibility());
    }
}
