/*
 * Shows saved projects and bundled examples as RecyclerView rows. updateItems diffs the new list
 * against a copy of the current one with ProjectDiffCallback, swaps the contents of items, then
 * dispatches the changes; RecyclerView then calls onBindViewHolder and so ProjectViewHolder.bind.
 * A row whose entity has an exampleId takes its name, description and icon from resource arrays at
 * that index. Other rows show the project's own name, duration, modification day and a thumbnail
 * loaded off the main thread. Each holder keeps the subscriptions it starts, so the next bind of
 * the same recycled row can cancel them first.
 */
package app.main;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.SolsaBex.APP2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.export.ExportTask;
import app.media.ResultCallback;
import app.textedit.fonts.FontItemClickListener;
import app.ui.DateHelper;
import app.util.ThumbnailLoader;
import util.TimeFormatter;
import prefs.ConsentController;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.observable.ObservableObserveOn;
import io.reactivex.internal.operators.single.SingleDoFinally;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.schedulers.Schedulers;

public final class ProjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Callbacks supplied by the host through the constructor and kept in the listener field.
   */
  public interface ProjectListener {

    void onProjectClick(@NonNull ProjectEntity project);

    void onActiveProjectClick(@NonNull ProjectEntity project);

    void onEntityClick(@NonNull ProjectEntity project);

    void onEntityReady(@NonNull ProjectEntity project);

  }

  /**
   * Inner, not static, so each holder reaches its adapter through the adapter field.
   */
  public final class ProjectViewHolder extends RecyclerView.ViewHolder {

    public static final int ITEM_TYPE = 0;
    public static final int FLAGS = 0;

    @NonNull
    public final ProjectListAdapter adapter = ProjectListAdapter.this;

    /**
     * Pending thumbnail load for the item last bound; disposed at the start of every bind so a
     * late result cannot land on a row that now shows another item.
     */
    @NonNull
    public Disposable thumbnailDisposable = EmptyDisposable.INSTANCE;

    @NonNull
    public Disposable statusDisposable = EmptyDisposable.INSTANCE;

    /**
     * Subscription to the bound item's render frames, replaced only while that item has an active
     * render job.
     */
    @NonNull
    public Disposable renderDisposable = EmptyDisposable.INSTANCE;


    public ProjectViewHolder(@NonNull View itemView) {
      super(itemView);
    }

    /**
     * Rebuilds the whole row from the entity on every call, since both onBindViewHolder overloads
     * route here. Visibility is set explicitly in each branch because a recycled view keeps
     * whatever state its previous item left.
     */
    public final void bind(@NonNull final ProjectEntity item) {

      // A non-null exampleId marks a bundled example and doubles as the index into the
      // project_examples_* resource arrays; null marks a user project.
      final Integer index = item.exampleId;
      final boolean inQueue = item.hasActiveRenderJob();
      // Cancel work started for the row's previous item before starting any new work.
      thumbnailDisposable.dispose();
      renderDisposable.dispose();

      final Context context = itemView.getContext();
      final Resources resources = context.getResources();

      itemView.setOnClickListener(new FontItemClickListener(ProjectViewHolder.this, item));

      ((ImageView) itemView.findViewById(R.id.delete))
          .setOnClickListener(new ActionClickListener(ProjectListAdapter.this, item));
      ((ImageView) itemView.findViewById(R.id.delete))
          .setImageResource(inQueue ? R.drawable.vd_cross : R.drawable.vd_trash_bin);

      if (index == null) {

        ((TextView) itemView.findViewById(R.id.project_name))
            .setText(
                item.name == null || item.name.isEmpty() ?
                    context.getString(R.string.project_default_name) :
                    item.name
            );

        // A missing duration is formatted as zero.
        final String duration = TimeFormatter.format(item.duration == null ? 0L : item.duration);
        // File.lastModified returns 0 for a missing or unreadable file, which gives a date at the
        // epoch.
        final Date modified = new Date(new File(item.path).lastModified());

        String date;
        try {
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(modified);

          // A file changed earlier today shows the "today" string, one changed yesterday the
          // "yesterday" string, and anything older a formatted date.
          if (DateHelper.isSameDay(calendar, (Calendar) ((kotlin.Lazy) DateHelper.currentDate).getValue())) {
            date = context.getString(R.string.date_format_today);
          } else if (DateHelper.isSameDay(calendar, (Calendar) ((kotlin.Lazy) DateHelper.yesterdayDate).getValue())) {
            date = context.getString(R.string.date_format_yesterday);
          } else {
            date = DateHelper.format(calendar);
          }
        } catch (Throwable error) {
          // Any failure in the day comparison or formatting falls back to the raw Date text, so
          // the description is still filled.
          date = modified.toString();
        }

        ((TextView) itemView.findViewById(R.id.project_desc))
            .setText(context.getString(R.string.project_description, duration, date));

      } else {

        ((TextView) itemView.findViewById(R.id.project_name))
            .setText(resources.getStringArray(R.array.project_examples_name)[index]);
        ((TextView) itemView.findViewById(R.id.project_desc))
            .setText(resources.getStringArray(R.array.project_examples_desc)[index]);
      }

      final boolean existingProject = index == null;

      for (View v : new View[]{
          (TextView) itemView.findViewById(R.id.example_label)
      }) {

        if (v != null) {

          v.setVisibility(existingProject ? View.GONE : View.VISIBLE);
        }
      }

      for (View v : new View[]{
          (ImageView) itemView.findViewById(R.id.delete)
      }) {

        if (v != null) {

          // Delete stays visible for every user project but appears on an example only while it
          // renders. For example, index 2 with no job gives GONE, and index null always gives
          // VISIBLE.
          v.setVisibility(index != null && !inQueue ? View.GONE : View.VISIBLE);
        }
      }

      for (View v : new View[]{
          (ProgressBar) itemView.findViewById(R.id.progress_render),
          (TextView) itemView.findViewById(R.id.project_rend)
      }) {

        if (v != null) {

          // The render spinner and label show only while a render job is active.
          v.setVisibility(inQueue ? View.VISIBLE : View.GONE);
        }
      }

      if (index == null) {

        for (View v : new View[]{
            (ImageView) itemView.findViewById(R.id.logo)
        }) {

          if (v != null) {

            // Without a preview the logo shows a fixed audio drawable at once; with one the logo
            // stays invisible and the progress spinner shows until the thumbnail load finishes.
            v.setVisibility(item.preview == null ? View.VISIBLE : View.INVISIBLE);
          }
        }

        for (View v : new View[]{
            (ProgressBar) itemView.findViewById(R.id.progress)
        }) {

          if (v != null) {

            v.setVisibility(item.preview == null ? View.INVISIBLE : View.VISIBLE);
          }
        }

        // TODO: broken project
        for (View v : new View[]{
            (ImageView) itemView.findViewById(R.id.broken)
        }) {

          if (v != null) {

            v.setVisibility(View.INVISIBLE);
          }
        }

        if (item.preview == null) {

          ((ImageView) itemView.findViewById(R.id.logo)).setImageResource(R.drawable.vd_effect_background_audio);

        } else {

          thumbnailDisposable.dispose();

          // The thumbnail is built on the io scheduler and delivered on the main thread, where
          // views may be touched. ProgressRunnable runs in doFinally, after success, error or
          // disposal.
          final Single thumbnail = ThumbnailLoader.loadThumbnail(context, item.path, item.preview);
          final Scheduler scheduler = Schedulers.io();
          Objects.requireNonNull(scheduler, "scheduler is null");

          // loaded in the background, delivered on the main thread
          final Single source = new SingleDoFinally<>(
              new SingleObserveOn<>(new SingleSubscribeOn<>(thumbnail, scheduler), AndroidSchedulers.mainThread()),
              new ProgressRunnable(ProjectViewHolder.this)
          );
          // The observer doubles as the Disposable, so it is stored in thumbnailDisposable for the
          // next bind to cancel.
          final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
              new RenderProgressConsumer(ProjectViewHolder.this, 1),
              new ResultCallback(ProjectViewHolder.this)
          );
          source.subscribe(observer);
          thumbnailDisposable = observer;

          ((ImageView) itemView.findViewById(R.id.logo)).setImageResource(R.drawable.ic_launcher_foreground);
        }
      } else {

        // Examples put their icon in the preview view rather than in logo. getResourceId returns 0
        // when the index has no resource, and the TypedArray is recycled once it has been read.
        TypedArray icons = context.getResources().obtainTypedArray(R.array.project_examples_icon);
        ((ImageView) itemView.findViewById(R.id.preview)).setImageResource(icons.getResourceId(index, 0));
        icons.recycle();
      }

      if (inQueue) {

        renderDisposable.dispose();

        // Frames are observed on the main thread with the standard Flowable buffer size. Each
        // frame goes to RenderProgressConsumer, an error goes to ProjectExportTask, and completion
        // goes to PreviewRunnable.
        final ExportTask task = item.renderJob;
        final int bufferSize = Flowable.bufferSize();
        if (bufferSize <= 0) {
          throw new IllegalArgumentException("bufferSize > 0 required but it was " + bufferSize);
        }

        renderDisposable = new ObservableObserveOn<>(task.frames, AndroidSchedulers.mainThread(), false, bufferSize)
                .subscribe(
                        new RenderProgressConsumer(ProjectViewHolder.this, 0),
                        new ProjectExportTask(ProjectViewHolder.this, context, item),
                        new PreviewRunnable(ProjectViewHolder.this, context, item),
                        Functions.emptyConsumer()
                );
        }
    }

    /**
     * Drops the entity's render job and binds again; the entity itself is changed, so the cleared
     * job stays cleared for later binds of the same object.
     */
    public final void rebind(@NonNull final ProjectEntity item) {

      item.renderJob = null;
      bind(item);
    }
  }

  /**
   * Decides row identity and change detection for updateItems.
   */
  public static final class ProjectDiffCallback extends DiffUtil.Callback {

    // TODO: check projects and example equality
    public final List<ProjectEntity> oldList;
    public final List<ProjectEntity> newList;

    public ProjectDiffCallback(@NonNull List<ProjectEntity> oldList, @NonNull List<ProjectEntity> newList) {
      this.oldList = oldList;
      this.newList = newList;
    }

    @Override
    public int getNewListSize() {
      return newList.size();
    }

    @Override
    public int getOldListSize() {
      return oldList.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      final ProjectEntity oldProject = oldList.get(oldItemPosition);
      final ProjectEntity newProject = newList.get(newItemPosition);

      // Rows count as unchanged only when the modification time, preview, name, render job and
      // that job's finished state all match. A job that finishes while the same instance is kept
      // still counts as a change through the last check.
      return oldProject.modified == newProject.modified
          && Objects.equals(oldProject.preview, newProject.preview)
          && Objects.equals(oldProject.name, newProject.name)
          && Objects.equals(oldProject.renderJob, newProject.renderJob)
          && Objects.equals(
              oldProject.renderJob == null ? null : oldProject.renderJob.isFinished(),
              newProject.renderJob == null ? null : newProject.renderJob.isFinished()
      );
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      final ProjectEntity oldProject = oldList.get(oldItemPosition);
      final ProjectEntity newProject = newList.get(newItemPosition);

      // The file path identifies a row. So if old [A, B] becomes [B, C], A is removed, B is kept
      // and compared by content, and C is inserted.
      return Objects.equals(oldProject.path, newProject.path);
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
      final ProjectEntity oldProject = oldList.get(oldItemPosition);
      final ProjectEntity newProject = newList.get(newItemPosition);

      // Returns Boolean true when only the preview differs. The payload is ignored when binding,
      // so it does not change what gets drawn.
      return !Objects.equals(oldProject.preview, newProject.preview);
    }
  }

  @NonNull
  public final ProjectListener listener;

  @NonNull
  public final ConsentController imageLoader;

  @NonNull
  public final ArrayList<ProjectEntity> items;

  public ProjectListAdapter(@NonNull ProjectListener mListener, @NonNull ConsentController mImageLoader) {
    listener = mListener;
    imageLoader = mImageLoader;

    items = new ArrayList<>();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ProjectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_view_project, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ((ProjectViewHolder) holder).bind(items.get(position));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {

    // TODO: add more clever statuses
    ((ProjectViewHolder) holder).bind(items.get(position));
  }

  /**
   * The diff runs on the calling thread. The old list is copied because DiffResult keeps the
   * callback and reads it again while dispatching, after items has already been cleared.
   */
  public final void updateItems(@NonNull List<ProjectEntity> newItems) {
    // TODO: run on bg thread
    final DiffUtil.Callback diffCallback = new ProjectDiffCallback(new ArrayList<>(items), newItems);
    final DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback);

    // items must hold the new list before dispatch, because the notifications make RecyclerView
    // bind rows straight from it.
    items.clear();
    items.addAll(newItems);

    result.dispatchUpdatesTo(this);
  }
}
