package effect.params;

import android.view.View;

import com.solsabex.app2.core.TrackData;

import app.effects.ui.EffectParamsFragment;
import app.effects.ui.EffectViewModel;
import app.textedit.fonts.ObserverCallback2;

/**
 * Base of the merge-effect tool fragments that show the two merged pictures: it renders the
 * current track's frame at timeOffset (the position within the track); ObserverCallback2 (kind 4)
 * puts that frame in front and asks for the frame of the other track, which goes behind.
 */
public abstract class EffectParamsBase extends EffectParamsFragment {
    public static final int DEFAULT_INDEX = 0;

    /** Position within the track that the preview shows. */
    public long timeOffset;

    public final EffectViewModel getEffectViewModel() {
        return getViewModel();
    }

    public final View findCachedViewById(int id) {
        return findView(id);
    }

    @Override
    public boolean isPlaybackEnabled() {
        return false;
    }

    @Override
    public Integer getMenuResId() {
        return null;
    }

    @Override
    public Integer getSubtitleResId() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observed while resumed only, so one observer at a time.
        getViewModel().resultData.observe(getViewLifecycleOwner(), new ObserverCallback2(this));
        renderFrame();
    }

    @Override
    public void onPause() {
        getViewModel().resultData.removeObservers(getViewLifecycleOwner());
        super.onPause();
    }

    @Override
    public void setPosition2(long position) {
        super.setPosition2(position);
        timeOffset = position;
        renderFrame();
    }

    @Override
    public void updateTrack(long position, TrackData data, boolean apply) {
        super.updateTrack(position, data, apply);
        if (apply) renderFrame();
    }

    /** Renders the current track's frame at timeOffset; its result starts the second render. */
    public final void renderFrame() {
        if (!isAdded()) return;
        EffectViewModel viewModel = getViewModel();
        TrackData trackData = viewModel.trackData;
        if (trackData == null || trackData.getMTrackId() == null) return;
        viewModel.startRender(timeOffset + trackData.getMPosition(), trackData.getMTrackId(), true, 0, 0);
    }
}
