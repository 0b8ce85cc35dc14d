/*
 * Observes three different LiveData streams, and the mode given at construction picks which. Mode
 * 0 receives the destination Uri picked for export and starts the export work off the main thread.
 * Mode 1 forwards the exporting flag to the activity. Any other mode receives the playing flag and
 * fades the play button out over six seconds while playback runs and the controls may hide.
 */
package app.preview;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.effects.ui.ActionRunnable;
import app.main.ConsumerAdapter;
import app.main.ProjectExportTask;
import app.media.ResultCallback;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.preview.PreviewActivity;

import java.util.Objects;

import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableDoOnEach;
import io.reactivex.internal.operators.observable.ObservableSubscribeOn;
import io.reactivex.schedulers.Schedulers;

public final class PlaybackObserver implements Observer {
    public final int mode;
    public final PreviewActivity activity;

    public PlaybackObserver(PreviewActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        ObjectAnimator animator = null;
        switch (this.mode) {
            case 0: {
                // Starts exporting to the chosen destination
                PreviewActivity activity = this.activity;
                Uri uri = (Uri) obj;
                if (uri != null) {
                    ((VideoViewModel) activity.getViewModel()).pickedUriState.setValue(null);
                    VideoViewModel viewModel = (VideoViewModel) activity.getViewModel();
                    String path = activity.getPath();
                    // Any earlier export is disposed before its handle is replaced, so only one
                    // export runs at a time.
                    viewModel.exportDisposable.dispose();
                    ProjectExportTask task = new ProjectExportTask(viewModel, path, uri);
                    ObservableCreate source = new ObservableCreate<>(task);
                    Scheduler scheduler = Schedulers.computation();
                    Objects.requireNonNull(scheduler, "scheduler is null");
                    // The export task runs on the computation scheduler, and its events are
                    // delivered back on the Android main thread.
                    ObservableSubscribeOn subscribed = new ObservableSubscribeOn<>(source, scheduler);
                    ConsumerAdapter errorListener = new ConsumerAdapter(viewModel);
                    Consumer emptyConsumer = Functions.emptyConsumer();
                    Action emptyAction = Functions.EMPTY_ACTION;
                    // Errors reach both the ConsumerAdapter through the do-on-each hook and the
                    // view model's errorConsumer, items go to ResultCallback and completion goes
                    // to ActionRunnable. The stored disposable lets a later pick or a cancel stop
                    // this export.
                    viewModel.exportDisposable = new ObservableDoOnEach<>(subscribed.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), emptyConsumer, errorListener,
                            emptyAction, emptyAction).subscribe(new ResultCallback(viewModel), viewModel.errorConsumer,
                            new ActionRunnable(viewModel), emptyConsumer);
                }
                return;
            }
            case 1: {
                this.activity.setExporting((Boolean) obj);
                return;
            }
            default: {
                // Fades out the play button while playing
                PreviewActivity activity = this.activity;
                boolean playing = (Boolean) obj;
                // Only a real change of the playing flag restarts the fade, so repeated identical
                // values leave a running animation alone.
                if (activity.playing != playing) {
                    activity.playing = playing;
                    ObjectAnimator current = activity.mFadeAnimator;
                    if (current != null) {
                        current.cancel();
                    }
                    // Any running fade is cancelled and the button fully shown before deciding
                    // whether a new fade is needed.
                    activity.mFadeAnimator = null;
                    ((ImageView) activity.findCachedView(R.id.button_play)).setAlpha(1.0F);
                    if (activity.playing && activity.canHideControls()) {
                        View view = (ImageView) activity.findCachedView(R.id.button_play);
                        if (view.getAlpha() != 0.0F) {
                            animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{view.getAlpha(), 0.0F});
                            animator.setDuration(6000L);
                            animator.setAutoCancel(true);
                            animator.start();
                        }
                        // Stays null when no fade was started, so the next change has nothing to
                        // cancel.
                        activity.mFadeAnimator = animator;
                    }
                    activity.refreshControls();
                }
                return;
            }
        }
    }
}
