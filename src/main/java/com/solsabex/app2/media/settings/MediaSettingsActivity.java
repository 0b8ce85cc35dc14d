/*
 * Shows the video and audio stream details of one media item and lets the user mute either stream,
 * handing the edited media info back as the activity result. The MediaInfo is read lazily from a
 * bundle nested inside the launch intent, and setStreamMuted writes it back under the same
 * nested-bundle key so the caller can read it the same way it sent it. onCreate wires the two mute
 * checkboxes, starts the view model's ad flow, hides cards for absent stream kinds and fills the
 * value fields from each stream. All view lookups go through findCachedView, which memoizes them
 * in viewCache.
 */
package com.solsabex.app2.media.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.SolsaBex.APP2.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.StreamInfo;

import app.textedit.fonts.ObserverCallback;
import app.textedit.fonts.ObserverCallback2;

import base.BaseActivity;
import base.BaseViewModel;

import kotlin.Lazy;

import util.TimeFormatter;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mediasettings.MediaSettingsViewModel;

import app.ui.UiHelper;
import kotlin.LazyKt;

public final class MediaSettingsActivity extends BaseActivity {

    /**
     * Used as the key of the parcelable inside the inner bundle, and with the "EXTRA_BUNDLE_"
     * prefix as the name of the outer intent extra, both when reading the input and when writing
     * the result.
     */
    private static final String EXTRA_MEDIA_INFO = "EXTRA_MEDIA_INFO";

    public static final int NO_OFFSET = 0;
    public NativeAdView adView;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Resolved on the first getMediaInfo call and then reused, so mute changes made by
     * setStreamMuted build up on the one instance that is later returned. Throws
     * NullPointerException if the intent lacks the bundle or the bundle lacks the parcelable.
     */
    public final Lazy mMediaInfo = LazyKt.lazy(() -> {
        Intent intent = getIntent();
        ClassLoader classLoader = MediaInfo.class.getClassLoader();
        // The media info travels in its own bundle so its class loader can be set before reading it
        Bundle bundleExtra = intent.getBundleExtra("EXTRA_BUNDLE_" + EXTRA_MEDIA_INFO);
        Parcelable parcelable;
        if (bundleExtra == null) {
            parcelable = null;
        } else {
            // The class loader must be set before getParcelable so the bundle can rebuild a
            // MediaInfo instead of failing to find its class.
            bundleExtra.setClassLoader(classLoader);
            parcelable = bundleExtra.getParcelable(EXTRA_MEDIA_INFO);
        }
        return (MediaInfo) Objects.requireNonNull(parcelable);
    });


    public MediaSettingsActivity() { }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(MediaSettingsViewModel.class);
    }

    public final MediaInfo getMediaInfo() {
        return (MediaInfo) mMediaInfo.getValue();
    }

    @Override
    public void onBackPressed() {
        finishAfterTransition();
    }

    /**
     * getStreamIndex yields null when the media has no stream of that kind; then nothing changes
     * and no result is set. Otherwise the index picks the entry in getMStreams, e.g. index 1 mutes
     * the second stream. Each call replaces the previous result with the whole MediaInfo.
     */
    public final void setStreamMuted(boolean isMuted, boolean isVideo) {
        Integer streamIndex = getMediaInfo().getStreamIndex(isVideo);
        if (streamIndex == null) {
            return;
        }

        List<StreamInfo> mediaStreams = getMediaInfo().getMStreams();
        StreamInfo stream = mediaStreams.get(streamIndex);
        stream.setMMuted(isMuted);

        Intent intent = new Intent();
        MediaInfo mediaInfo = getMediaInfo();
        // The bundle gets MediaInfo's class loader so the receiver can unparcel it.
        Bundle bundle = new Bundle(mediaInfo == null ? null : mediaInfo.getClass().getClassLoader());
        bundle.putParcelable(EXTRA_MEDIA_INFO, mediaInfo);
        Intent result = intent.putExtra("EXTRA_BUNDLE_" + EXTRA_MEDIA_INFO, bundle);
        setResult(RESULT_OK, result);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_settings);
        
        adView = findViewById(R.id.ad);

        ((CheckBox) findCachedView(R.id.video_mute_stream)).setOnCheckedChangeListener((buttonView, isChecked) -> setStreamMuted(isChecked, true));
        ((CheckBox) findCachedView(R.id.audio_mute_stream)).setOnCheckedChangeListener((buttonView, isChecked) -> setStreamMuted(isChecked, false));
        
        MediaSettingsViewModel viewModel = (MediaSettingsViewModel) getViewModel();
        viewModel.pendingAd.observe(this, new ObserverCallback(this));
        viewModel.pendingIndex.observe(this, new ObserverCallback2(this));
        viewModel.loadOrShowAd();

        // The video card stays for image-only media, since it is hidden only when there is neither
        // video nor image.
        UiHelper.viewAnimator.setGoneViews(!getMediaInfo().hasVideo() && !getMediaInfo().hasImage(), findCachedView(R.id.card_video));
        UiHelper.viewAnimator.setGoneViews(!getMediaInfo().hasAudio(), findCachedView(R.id.card_audio));

        StreamInfo videoStream = getMediaInfo().getStreamInfo(true);
        if (videoStream != null) {
            ((TextView) findCachedView(R.id.video_duration_value)).setText(TimeFormatter.format(videoStream.getMLength()));
            ((TextView) findCachedView(R.id.video_width_value)).setText(String.valueOf(videoStream.getMWidth()));
            ((TextView) findCachedView(R.id.video_height_value)).setText(String.valueOf(videoStream.getMHeight()));
            ((TextView) findCachedView(R.id.video_rotation_value)).setText(getString(R.string.media_settings_video_rotation_format, videoStream.getMRotate()));
            ((TextView) findCachedView(R.id.video_bitrate_value)).setText(String.valueOf(videoStream.getMBitrate() / 1000L));
            TextView view = (TextView) findCachedView(R.id.video_fps_value);
            // One decimal in the default locale, so 29.97 shows as "30.0", or "30,0" where the
            // comma is the decimal mark.
            String format = String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(videoStream.getMFPS())}, 1));
            view.setText(format);
            CheckBox muteCheckBox = (CheckBox) findCachedView(R.id.video_mute_stream);
            // The listener is already attached, so checking the box for a muted stream calls
            // setStreamMuted and sets a result right away.
            muteCheckBox.setChecked(videoStream.getMMuted());

            // A rotation of -1 hides both the rotation label and its value.
            UiHelper.viewAnimator.setGoneViews(videoStream.getMRotate() == -1, findCachedView(R.id.video_rotation_label), findCachedView(R.id.video_rotation_value));
            // For an image with no video, the card stays but the mute box is hidden.
            UiHelper.viewAnimator.setGoneViews(!getMediaInfo().hasVideo(), findCachedView(R.id.video_mute_stream));
        }
        StreamInfo audioStream = getMediaInfo().getStreamInfo(false);
        // Channels above 1 show as stereo, otherwise mono. Bitrate and sample rate are
        // integer-divided by 1000, so 44100 shows as 44 and 128000 as 128.
        if (audioStream != null) {
            ((TextView) findCachedView(R.id.audio_duration_value)).setText(TimeFormatter.format(audioStream.getMLength()));
            ((TextView) findCachedView(R.id.audio_layout_value)).setText(getString(audioStream.getMChannels() > 1 ? R.string.media_settings_audio_layout_stereo : R.string.media_settings_audio_layout_mono));
            ((TextView) findCachedView(R.id.audio_bitrate_value)).setText(String.valueOf(audioStream.getMBitrate() / 1000L));
            ((TextView) findCachedView(R.id.audio_sample_rate_value)).setText(String.valueOf(audioStream.getMSamples() / 1000L));
            ((TextView) findCachedView(R.id.audio_sample_bits_value)).setText(String.valueOf(audioStream.getMNumBits()));
            CheckBox muteCheckBox = (CheckBox) findCachedView(R.id.audio_mute_stream);
            muteCheckBox.setChecked(audioStream.getMMuted());
        }
    }

    /**
     * Goes through the activity delegate and caches only views that were found, so an id with no
     * view is looked up again on every call.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = viewCache;
        View e = cache.get(id);
        if (e == null) {
            e = getDelegate().findViewById(id);
            if (e == null) { e = null; }
            else { cache.put(id, e); }
        }
        return e;
    }
}
