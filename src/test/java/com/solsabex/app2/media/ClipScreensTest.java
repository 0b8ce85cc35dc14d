/*
 * Robolectric tests for MediaActivity, the audio or video clip screen, and for ImageActivity. They
 * build real media files byte by byte in the app's files folder: an 8 kHz mono 16-bit WAV and a
 * 5x3 RGB PNG. These files are wrapped in TrackData or MediaInfo and handed over in a Bundle
 * nested inside the intent. The MediaPlayer shadow reports LENGTH for every source, so positions
 * and crops are worked out against 1000 ms. Clip tests wait for canPlay before clicking, then
 * check playback state, the time label, crop results read from the result intent, and the round
 * trip through MediaSettingsActivity.
 */
package com.solsabex.app2.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.Host;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.StreamInfo;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.media.settings.MediaSettingsActivity;
import com.solsabex.app2.views.MarkScrollView;
import com.solsabex.app2.views.MediaChannelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import app.media.playback.AppViewModel;
import smooth.travel.common.mobile.ui.ZoomImageView;

/** The clip screens the editor opens for a tapped media track: audio/video clip and image clip. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ClipScreensTest {
    /**
     * Clip length in ms, shared by the player shadow, the stream and the track; 8000 samples at
     * 8000 Hz also last exactly 1000 ms.
     */
    private static final long LENGTH = 1000L;

    @Before
    public void host() {
        Host.start();
        // The system player knows every file the screens hand it: 1 s long, prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) LENGTH, 0));
    }

    /** A one-second 8 kHz mono WAV in the app's files, as a track the editor made of it. */
    static TrackData wavTrack() throws IOException {
        // The same clip.wav is overwritten on every call.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.wav");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int samples = 8000;
        bytes.write("RIFF".getBytes());
        // The RIFF size is 36 header bytes plus the data bytes: 36 + 8000 * 2 = 16036.
        le(bytes, 36 + samples * 2, 4);
        bytes.write("WAVEfmt ".getBytes());
        // The fmt fields in order: chunk size 16, PCM format 1, 1 channel, 8000 Hz, byte rate
        // 16000 (8000 * 1 channel * 2 bytes), block align 2, and 16 bits per sample.
        le(bytes, 16, 4); le(bytes, 1, 2); le(bytes, 1, 2); le(bytes, 8000, 4); le(bytes, 16000, 4); le(bytes, 2, 2); le(bytes, 16, 2);
        bytes.write("data".getBytes());
        le(bytes, samples * 2, 4);
        // A sawtooth wave: i % 40 runs from 0 to 39, so samples go from -10000 up to 9500 and
        // repeat every 40 samples, which is 200 Hz at 8 kHz.
        for (int i = 0; i < samples; i++) le(bytes, (i % 40) * 500 - 10000, 2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
        ArrayList<StreamInfo> streams = new ArrayList<>();
        // The one stream repeats the WAV's 8000, 16 and 1 and lasts LENGTH.
        streams.add(new StreamInfo(false, 0, 0, 0, 1, 128000L, 8000, 16, 1, 0, LENGTH, 0f, false));
        // The MediaInfo holds the plain file path with FLAG_AUDIO, and the track spans LENGTH.
        return new TrackData(0L, LENGTH, new MediaInfo(MediaInfo.FLAG_AUDIO, file.getPath(), streams, 0L, 0L, 1f), null, 1L);
    }

    /**
     * Writes the n low bytes of value, least significant first. ByteArrayOutputStream.write keeps
     * only the low 8 bits, so -10000 (0xFFFFD8F0) is written as F0 D8.
     */
    private static void le(ByteArrayOutputStream out, int value, int n) {
        for (int i = 0; i < n; i++) out.write(value >> (8 * i));
    }

    /** The intent ProjectObserver2 (kind 8) builds for a tapped audio or video track. */
    private static Intent mediaIntent(TrackData track, long position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaActivity.class);
        // The nested Bundle carries TrackData's class loader so the screen can unpack the
        // parcelable.
        Bundle bundle = new Bundle(TrackData.class.getClassLoader());
        bundle.putParcelable("EXTRA_TRACK_DATA", track);
        intent.putExtra("EXTRA_BUNDLE_EXTRA_TRACK_DATA", bundle);
        intent.putExtra("EXTRA_POSITION", position);
        // Passing a Float object selects the putExtra(String, Serializable) overload rather than
        // the float one.
        intent.putExtra("EXTRA_SCALE", Float.valueOf(1f));
        return intent;
    }

    /** The intent ProjectObserver2 (kind 8) builds for a tapped image track. */
    static Intent mediaInfoIntent(Class<?> screen, MediaInfo info) {
        // The same nested-Bundle layout as mediaIntent, but for a MediaInfo and whichever screen
        // class is given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        Bundle bundle = new Bundle(MediaInfo.class.getClassLoader());
        bundle.putParcelable("EXTRA_MEDIA_INFO", info);
        intent.putExtra("EXTRA_BUNDLE_EXTRA_MEDIA_INFO", bundle);
        return intent;
    }

    /**
     * Polls up to 250 times at 20 ms each, about 5 seconds. Unlike the list test's helper it never
     * fails, so on a timeout the caller's own assertions report the problem.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts RESULT_OK and then unwraps the TrackData. The class loader is set before
     * getParcelable, because the returned Bundle does not carry it.
     */
    private static TrackData resultTrack(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bundle bundle = shadowOf(activity).getResultIntent().getBundleExtra(MediaActivity.EXTRA_BUNDLE_EXTRA_RESULTS);
        bundle.setClassLoader(TrackData.class.getClassLoader());
        return bundle.getParcelable(MediaActivity.EXTRA_RESULTS);
    }

    private static MediaActivity openClip(long position) throws Exception {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, mediaIntent(wavTrack(), position)).setup().get();
        // canPlay becoming true is the signal that the player is ready for clicks.
        await(() -> Boolean.TRUE.equals(activity.getViewModel().canPlay.getValue()));
        return activity;
    }

    @Test
    public void playButtonPlaysTheAudioClipFromTheEditorPosition() throws Exception {
        MediaActivity activity = openClip(400L);
        assertEquals(400L, activity.getViewModel().getPosition());
        activity.findViewById(R.id.button_play).performClick();
        // Idling delivers the work the click posted before playing state and button activation are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getViewModel().mediaPlayer.isPlaying());
        assertTrue(activity.findViewById(R.id.button_play).isActivated());
        // While playing, crop_end is expected to be hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.crop_end).getVisibility());
    }

    @Test
    public void stripTakesTheScaleTheEditorHandedOver() throws Exception {
        MediaActivity activity = openClip(400L);
        // The EXTRA_SCALE of 1 must reach both the strip's scale and the channel view's
        // ms-to-pixel factor exactly, since the delta is 0.
        assertEquals(1f, ((MarkScrollView) activity.findViewById(R.id.mark_scroll_view)).scale, 0f);
        assertEquals(1f, ((MediaChannelView) activity.findViewById(R.id.audio_channel_view)).getMMsToPix(), 0f);
    }

    @Test
    public void aRecreatedClipScreenKeepsItsPositionRatherThanTheEditors() throws Exception {
        // The controller is kept so the same activity can be recreated, as on a rotation.
        ActivityController<MediaActivity> controller =
                Robolectric.buildActivity(MediaActivity.class, mediaIntent(wavTrack(), 400L)).setup();
        await(() -> Boolean.TRUE.equals(controller.get().getViewModel().canPlay.getValue()));
        controller.get().findViewById(R.id.seek_start).performClick();
        await(() -> controller.get().getViewModel().getPosition() == 0L);
        // After recreation the intent still says 400 ms, yet the position must stay at the 0 ms it
        // was seeked to.
        MediaActivity rotated = controller.recreate().get();
        await(() -> Boolean.TRUE.equals(rotated.getViewModel().canPlay.getValue()));
        assertEquals(0L, rotated.getViewModel().getPosition());
        assertEquals(util.TimeFormatter.format(0L), ((TextView) rotated.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void timeLabelFollowsTheClipPosition() throws Exception {
        MediaActivity activity = openClip(400L);
        TextView time = activity.findViewById(R.id.time);
        assertEquals(util.TimeFormatter.format(400L), time.getText().toString());
        activity.findViewById(R.id.seek_start).performClick();
        await(() -> activity.getViewModel().getPosition() == 0L);
        assertEquals(util.TimeFormatter.format(0L), time.getText().toString());
    }

    @Test
    public void cropEndReturnsTheShortenedTrack() throws Exception {
        // At 600 ms of a 1000 ms clip, cropping the end trims the remaining 400 ms: CropR becomes
        // 400 and the duration 600.
        MediaActivity activity = openClip(600L);
        View cropEnd = activity.findViewById(R.id.crop_end);
        assertEquals(View.VISIBLE, cropEnd.getVisibility());
        // The result is read straight after the click, with no idle, so the screen must set it
        // within the click.
        cropEnd.performClick();
        TrackData result = resultTrack(activity);
        assertEquals(400L, result.getMMediaInfo().getMCropR());
        assertEquals(600L, result.getMDuration());
    }

    @Test
    public void cropStartAtTheBeginningIsOfferedOnlyToClearALeftCrop() throws Exception {
        // At position 0 there is no left part to crop, and crop_start is expected to stay
        // invisible.
        MediaActivity activity = openClip(0L);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.crop_start).getVisibility());
    }

    @Test
    public void mutedStreamsFromTheSettingsScreenComeBackInTheTrack() throws Exception {
        MediaActivity activity = openClip(0L);
        activity.findViewById(R.id.parameters).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaSettingsActivity.class.getName(), started.getComponent().getClassName());
        Bundle sent = started.getBundleExtra("EXTRA_BUNDLE_EXTRA_MEDIA_INFO");
        sent.setClassLoader(MediaInfo.class.getClassLoader());
        MediaInfo muted = sent.getParcelable("EXTRA_MEDIA_INFO");
        // Mimics the user muting stream 0 by editing the unpacked copy the screen sent.
        muted.getMStreams().get(0).setMMuted(true);
        Bundle back = new Bundle(MediaInfo.class.getClassLoader());
        back.putParcelable("EXTRA_MEDIA_INFO", muted);
        // Feeding the edited MediaInfo back must make the clip screen set its own result, with the
        // mute carried into the track.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_BUNDLE_EXTRA_MEDIA_INFO", back));
        assertTrue(resultTrack(activity).getMMediaInfo().getMStreams().get(0).getMMuted());
    }

    /** A 5x3 RGB PNG in the app's files, described as the editor describes a still image. */
    static MediaInfo pngInfo() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.png");
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 3; y++) {
            // Each scanline starts with filter byte 0, then 5 RGB pixels: red 255, green 40 * x (0
            // to 160), blue 80 * y (0 to 160). That is 16 bytes a row and 48 bytes in all.
            raw.write(0);
            for (int x = 0; x < 5; x++) { raw.write(255); raw.write(40 * x); raw.write(80 * y); }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        // DeflaterOutputStream produces zlib-wrapped data, which is the form PNG image data uses.
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) { raw.writeTo(z); }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            // IHDR holds width 5 and height 3 as big-endian 4-byte ints, then bit depth 8, colour
            // type 2 (RGB), and compression, filter and interlace all 0.
            chunk(out, "IHDR", new byte[] {0, 0, 0, 5, 0, 0, 0, 3, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
        }
        ArrayList<StreamInfo> streams = new ArrayList<>();
        streams.add(new StreamInfo(true, 5, 3, 0, 0, 0L, 0, 0, 0, 0, 0L, 0f, false));
        // The content is a file URI string, whereas the WAV track uses a plain path.
        return new MediaInfo(MediaInfo.FLAG_IMAGE, Uri.fromFile(file).toString(), streams, 0L, 0L, 1f);
    }

    /**
     * Writes a chunk as length, type, data, then a CRC computed over the type and data only. The
     * cast to int keeps the CRC's 32 bits, and writeInt stores them big-endian.
     */
    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.writeInt(data.length);
        out.write(type.getBytes());
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static ImageActivity openImage() throws IOException {
        // Does not wait for anything; each caller awaits the state it needs.
        return Robolectric.buildActivity(ImageActivity.class, mediaInfoIntent(ImageActivity.class, pngInfo())).setup().get();
    }

    @Test
    public void imageScreenShowsTheDecodedFile() throws Exception {
        ImageActivity activity = openImage();
        ZoomImageView view = activity.findViewById(R.id.zoom_image);
        // Decoding finishes later, so the test waits for a bitmap; a 5x3 result shows the file was
        // really decoded.
        await(() -> view.getBitmap() != null);
        Bitmap bitmap = view.getBitmap();
        assertNotNull(bitmap);
        assertEquals(5, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
    }

    @Test
    public void imageFullscreenHidesTheAdAndInfoOpensTheSettings() throws Exception {
        ImageActivity activity = openImage();
        AppViewModel model = (AppViewModel) activity.getViewModel();
        // The ad must be loaded first, so hiding it in fullscreen is a real change.
        await(() -> model.nativeAd.getValue() != null);
        assertEquals(View.VISIBLE, activity.mAdView.getVisibility());
        activity.findViewById(R.id.fullscreen).performClick();
        assertTrue(activity.fullscreen);
        assertEquals(View.GONE, activity.mAdView.getVisibility());
        activity.findViewById(R.id.parameters).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaSettingsActivity.class.getName(), started.getComponent().getClassName());
        Bundle sent = started.getBundleExtra("EXTRA_BUNDLE_EXTRA_MEDIA_INFO");
        sent.setClassLoader(MediaInfo.class.getClassLoader());
        // The MediaInfo sent to settings still names the clip.png file.
        assertTrue(((MediaInfo) sent.getParcelable("EXTRA_MEDIA_INFO")).getMContent().endsWith("clip.png"));
    }
}
