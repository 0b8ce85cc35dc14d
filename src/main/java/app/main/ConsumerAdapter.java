/*
 * Bundles several small RxJava callbacks into one class. Each constructor stores an owner and a
 * kind number, and accept switches on that number to post a value or update a view for that owner.
 * apply ignores kind and owner and sorts a project list. The WaitFlag form is served by the
 * default branch, which records an error and runs the flag's completion action under its lock.
 */
package app.main;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import java.util.List;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import app.editor.ThumbnailRenderer;
import kotlin.collections.CollectionsKt;
import app.preview.VideoViewModel;
import sync.WaitFlag;
import app.project.settings.VideoSettingsViewModel;

public final class ConsumerAdapter implements Function, Consumer {

    /**
     * Set only by a constructor and read only by accept. Kinds 1 to 4 and 6 have their own
     * branches, and every other value takes the default branch.
     */
    public final int kind;
    /**
     * accept casts this to the type that matches the kind, so kind and owner must always come from
     * the same constructor.
     */
    public final Object owner;

    @Override public void accept(Object obj) throws Exception {
        switch (this.kind) {
            case 1: {
                VideoViewModel viewModel = (VideoViewModel) owner;
                // LiveData.postValue hands the value over to the main thread, so this branch can
                // run on an Rx worker thread.
                viewModel.completedState.postValue(Boolean.FALSE);
                return;
            }
            case 2: {
                ThumbnailRenderer renderer = (ThumbnailRenderer) owner;
                renderer.pass.setCancelled(false);
                return;
            }
            case 3: {
                View view = (View) owner;
                // Shows the thumbnail progress bar if the view contains one. A
                // missing bar is skipped.
                View[] views = {(ProgressBar) view.findViewById(com.SolsaBex.APP2.R.id.thumbnail_progress)};
                for (View progress : views) {
                    if (progress == null) {
                        continue;
                    }
                    progress.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 4: {
                VideoSettingsViewModel viewModel = (VideoSettingsViewModel) owner;
                viewModel.imageIntent.postValue((Intent) obj);
                return;
            }
            case 6: {
                // The splash source's intent becomes the splash view model's state.
                ((viewmodel.SplashViewModel) owner).state.postValue((Intent) obj);
                return;
            }
            default: {
                WaitFlag flag = (WaitFlag) owner;
                Throwable error = (Throwable) obj;
                // Setting error and running onComplete inside the flag's lock means that any code
                // holding the same lock sees the error whenever completion has run.
                synchronized (flag.lock) {
                    flag.error = error;
                    ((Action) flag.onComplete).run();
                }
                return;
            }
        }
    }

    // Sorts by modification time, newest first, then by example id
    @Override public Object apply(Object obj) {
        List list = (List) obj;
        // Kotlin's sortedWith is stable, so the second pass groups by example id and keeps
        // newest-first order within each id. For ids null, 2 and null with dates old, new and
        // newer, the result is null(newer), null(old), 2.
        return CollectionsKt.sortedWith(CollectionsKt.sortedWith(list, new ByKeyDescendingComparator<>()), new ByOrderComparator<>());
    }

    public ConsumerAdapter(View view) {
        this.kind = 3;
        this.owner = view;
    }

    public ConsumerAdapter(VideoViewModel viewModel) {
        this.kind = 1;
        this.owner = viewModel;
    }

    public ConsumerAdapter(ThumbnailRenderer renderer) {
        this.kind = 2;
        this.owner = renderer;
    }

    public ConsumerAdapter(VideoSettingsViewModel viewModel) {
        this.kind = 4;
        this.owner = viewModel;
    }

    public ConsumerAdapter(WaitFlag flag) {
        // Kind 5 has no case of its own, so accept reaches this flag through the default branch.
        this.kind = 5;
        this.owner = flag;
    }

    public ConsumerAdapter(ProjectListViewModel viewModel) {
        this.kind = 0;
        this.owner = viewModel;
    }

    public ConsumerAdapter(viewmodel.SplashViewModel viewModel) {
        this.kind = 6;
        this.owner = viewModel;
    }
}
