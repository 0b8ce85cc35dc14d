/*
 * Click listener shared by two kinds of row. Kind 0 hands a font picker item to its adapter's
 * listener unless loading it failed. Kind 1 handles a project row: it opens an active render or a
 * plain project. For an example project it instead copies the media on an io thread and shows the
 * row's progress bar until the main-thread callbacks run.
 */
package app.textedit.fonts;

import android.view.View;
import android.widget.ProgressBar;

import app.main.MediaCopyTask;
import app.main.PreviewRunnable;
import app.main.ProgressRunnable;
import app.main.ProjectEntity;
import app.main.ProjectListAdapter;

import com.SolsaBex.APP2.R;

import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableObserveOn;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.schedulers.Schedulers;

public final class FontItemClickListener implements View.OnClickListener {
    public final Object item;
    public final Object owner;
    /**
     * Set by the constructor, 0 for the font pair and 1 for the project pair; onClick casts item
     * and owner back according to it.
     */
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch(kind) {
            case 0: {
                FontPickerItem item = (FontPickerItem)this.item;
                FontAdapter adapter = (FontAdapter)owner;
                Intrinsics.checkNotNullParameter(item, "$item");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                if(!item.failed) {
                    adapter.listener.onItemClick(item);
                }
                return;
            }
            default: {
                ProjectListAdapter.ProjectViewHolder holder = (ProjectListAdapter.ProjectViewHolder)this.item;
                ProjectEntity entity = (ProjectEntity)this.owner;

                int itemType = ProjectListAdapter.ProjectViewHolder.ITEM_TYPE;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(entity, "$entity");
                // The checks run in this order, so a project with an active render job goes to
                // onActiveProjectClick even when it has an exampleId.
                if(entity.hasActiveRenderJob()) {
                    holder.adapter.listener.onActiveProjectClick(entity);
                }
                else if(entity.exampleId == null) {
                    holder.adapter.listener.onProjectClick(entity);
                }
                else if(holder.statusDisposable.isDisposed()) {
                    MediaCopyTask task = new MediaCopyTask(holder, entity);
                    // The copy runs on the io scheduler and its outcome is observed on the main
                    // thread, where the completion and error callbacks run.
                    Completable source = new CompletableFromAction(task).subscribeOn(Schedulers.io());
                    Scheduler scheduler = AndroidSchedulers.mainThread();
                    Completable observed = new CompletableObserveOn(source, scheduler);
                    ProjectListAdapter adapter = holder.adapter;
                    // A failed copy hides the row's progress bar again.
                    holder.statusDisposable = observed.subscribe(new PreviewRunnable(holder, adapter, entity), error -> new ProgressRunnable(holder).run());
                    // The progress bar is made visible right after subscribing.
                    View[] views = {(ProgressBar)holder.itemView.findViewById(R.id.progress)};
                    for(View view : views) {
                        if(view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return;
            }
        }
    }

    public FontItemClickListener(FontPickerItem fontPickerItem, FontAdapter fontAdapter) {
        this.kind = 0;
        this.item = fontPickerItem;
        this.owner = fontAdapter;
    }

    public FontItemClickListener(ProjectListAdapter.ProjectViewHolder projectViewHolder, ProjectEntity projectEntity) {
        this.kind = 1;
        this.item = projectViewHolder;
        this.owner = projectEntity;
    }
}
