/*
 * Base for the fragments that preview an effect inside the parameters screen. It inflates a shared
 * frame, fills its stub with the layout a subclass names, and keeps an EffectViewModel in step
 * with the host's settings. The host sets the source path, track, preview flag and callback
 * through the setters before the fragment starts; onStart copies them into the view model and
 * listens to its loading state until onStop. Later track edits arrive through updateTrack, and
 * cursor moves arrive through setPosition2. Views are looked up through a cache that is cleared
 * when the view is destroyed.
 */
package app.effects.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.lifecycle.ViewModelProvider;

import app.textedit.fonts.ObserverCallback;
import base.BaseFragment;
import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.TrackData;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import util.MiscUtilsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class EffectParamsFragment extends BaseFragment {
    public EffectParamsFragment() {
        // The view model is created lazily on first access.
        final class ViewModelInitializer extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // Scoped to this fragment, so the same view model is returned for as long as the
                // fragment's view-model store lives.
                return (EffectViewModel) new ViewModelProvider(EffectParamsFragment.this).get(EffectViewModel.class);
            }

            ViewModelInitializer() {
                super(0);
            }
        }
        this.viewModel = MiscUtilsKt.lazy(new ViewModelInitializer());
    }

    public abstract boolean isPlaybackEnabled();

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the view just torn down. Clearing the cache stops findView
        // from returning them after a new view is created.
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_effect_params, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // After the base setup, the stub gets the subclass layout and is then inflated; the layout
        // must be set before inflate. The second lookup hits the cache, so both calls act on the
        // same stub.
        super.onActivityCreated(bundle);
        ((ViewStub) findView(R.id.view_stub)).setLayoutResource(getLayoutResource());
        ((ViewStub) findView(R.id.view_stub)).inflate();
    }

    @Override
    public void onStart() {
        super.onStart();
        EffectViewModel viewModel = getViewModel();
        String str = this.sourcePath;
        TrackData trackData = this.track;
        boolean z = this.loaded;
        // The host's settings are copied in on every start, before releaseAll runs.
        viewModel.path = str;
        viewModel.trackData = trackData;
        viewModel.fromFile = z;
        viewModel.releaseAll();
        // A new observer is added on each start and onStop removes it again, so repeated
        // start/stop cycles do not pile up observers.
        getViewModel().loadingState.observe(getViewLifecycleOwner(), new ObserverCallback(this));
    }

    @Override
    public void onStop() {
        EffectViewModel viewModel = getViewModel();
        viewModel.loadingState.removeObservers(getViewLifecycleOwner());
        super.onStop();
    }

    public View findView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        // Only successful lookups are cached. A missing id, or no view yet, returns null and is
        // looked up again next time.
        if (view == null) {
            View root = getView();
            View findViewById = root != null ? root.findViewById(i) : null;
            if (findViewById != null) {
                map.put(Integer.valueOf(i), findViewById);
                return findViewById;
            }
            return null;
        }
        return view;
    }

    // The Kotlin view-cache names some tools override (the same as clearViewCache and findView).
    public void _$_clearFindViewByIdCache() {
        clearViewCache();
    }

    public View _$_findCachedViewById(int id) {
        return findView(id);
    }

    public final EffectViewModel getViewModel() {
        return (EffectViewModel) this.viewModel.getValue();
    }

    public abstract int getLayoutResource();

    public abstract Integer getMenuResId();

    public abstract Integer getSubtitleResId();

    public void onAnchorsChanged(List<EffectAnchorSource> list) {
        Intrinsics.checkNotNullParameter(list, "anchors");
    }

    /**
     * Delegates so that subclass overrides of setPosition receive the move.
     */
    public void setPosition2(long position) {
        setPosition(position);
    }

    /** The cursor moved to position (relative to the track start); previews override this to re-render. */
    public void setPosition(long position) {
        this.position = position;
    }

    public void updateTrack(long position, TrackData data, boolean apply) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Updates that arrive while the fragment is detached are ignored.
        if (isAdded()) {
            EffectViewModel viewModel = getViewModel();
            Objects.requireNonNull(viewModel);
            Intrinsics.checkNotNullParameter(data, "data");
            // Releasing the render and swapping the track under the view model's lock keeps other
            // holders of that lock from seeing one change without the other.
            synchronized (viewModel.lock) {
                viewModel.releaseRender();
                viewModel.trackData = data;
            }
        }
    }

    public static final int DEFAULT_TAG;

    static {
        DEFAULT_TAG = 0;
    }

    public final Lazy viewModel;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public long position;
    public BooleanCallback callback;
    public String sourcePath;
    public TrackData track;
    public boolean loaded;
    public Float zoomLevel;
    public Float minZoom;
    public Float maxZoom;


    public interface BooleanCallback {
        void onToggled(boolean z);
    }

    /** The host's listener for the preview's playing state (the activity hands its view model). */
    public interface Observer extends BooleanCallback {
    }

    // Names the host activity uses for the fields above.
    public Observer getModifyCallback() {
        // A callback that is only a BooleanCallback, or no callback at all, yields null.
        return this.callback instanceof Observer ? (Observer) this.callback : null;
    }

    public void setModifyCallback(Observer observer) {
        this.callback = observer;
    }

    public String getFilePath() {
        return this.sourcePath;
    }

    public void setFilePath(String path) {
        this.sourcePath = path;
    }

    /**
     * Backed by the loaded flag, which onStart passes to the view model as fromFile.
     */
    public boolean isPreviewMode() {
        return this.loaded;
    }

    public void setPreviewMode(boolean previewMode) {
        this.loaded = previewMode;
    }

    public Float getMMinZoom() {
        return this.minZoom;
    }

    public void setMMinZoom(Float zoom) {
        this.minZoom = zoom;
    }

    public Float getMMaxZoom() {
        return this.maxZoom;
    }

    public void setMMaxZoom(Float zoom) {
        this.maxZoom = zoom;
    }
}
