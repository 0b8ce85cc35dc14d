/*
 * Loads the project list for the main screen and exposes it through the projects LiveData. The
 * constructor takes its services from the app component, calls initialize, then starts a
 * background cleanup of temporary files whose outcome and errors are both ignored. refresh builds
 * the list on the io scheduler and delivers it on the main thread, tracking the subscription in
 * disposables and sending errors to errorConsumer. collectProjects turns each file of one folder
 * into a ProjectEntity.
 */
package app.main;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.solsabex.app2.core.Project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.export.ExportTask;
import app.media.ResultCallback;
import app.ui.BlockCallable;
import app.ui.IgnoringConsumer;
import app.ui.NoOpRunnable;
import billing.BuyManager;
import di.AppComponent;
import errors.ErrorReporter;
import prefs.ConsentController;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class ProjectListViewModel extends ErrorReporter {

  public final MutableLiveData<List<ProjectEntity>> projects = new MutableLiveData<>();

  public ConsentController consentController;

  public BuyManager buyManager;

  public ProjectListViewModel(@NonNull Application app) {
    super(app);
    AppComponent component = (AppComponent) getComponent();
    appService = component.appServiceProvider.get();
    consentController = component.consentControllerProvider.get();
    buyManager = component.buyManagerProvider.get();

    initialize();

    // Runs on the io scheduler; the empty completion action and the ignoring error consumer
    // discard the result.
    new io.reactivex.internal.operators.completable.CompletableFromCallable(new BlockCallable(new CleanupTempFilesTask(this)))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(
            NoOpRunnable.INSTANCE,
            IgnoringConsumer.INSTANCE
        );
  }

  public final void refresh() {

    final CopyExamplesTask supplier = new CopyExamplesTask(this);
    final io.reactivex.Single source = new io.reactivex.internal.operators.single.SingleFromCallable<>(supplier);
    final io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();
    Objects.requireNonNull(scheduler, "scheduler is null");
    final io.reactivex.Single subscribed = new io.reactivex.internal.operators.single.SingleSubscribeOn<>(source, scheduler);

    // The subscription is kept in disposables. Rows come from CopyExamplesTask and are sorted by
    // ConsumerAdapter, then reach ResultCallback on the main thread (LiveData.setValue needs it).
    disposables.add(
        new io.reactivex.internal.operators.single.SingleMap<>(subscribed, new ConsumerAdapter(this))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                new ResultCallback(this),
                errorConsumer
            )
    );
  }

  /**
   * Appends to destination without clearing it. A null listFiles result, from a missing folder or
   * an I/O error, adds nothing.
   */
  public final void collectProjects(@Nullable Map<String, ExportTask> renderTasks,
                                 @NonNull List<ProjectEntity> destination,
                                 @NonNull File path,
                                 boolean examples) {
	  File[] list = path.listFiles();

	  if (list != null) {
		  var children = new ArrayList<File>();

		  for (var file : list) {

			  // Files whose base name starts with ihs_tmp_ are skipped and get no row.
			  if (!kotlin.text.StringsKt.startsWith(kotlin.io.FilesKt.getNameWithoutExtension(file), "ihs_tmp_", false)) {

				  children.add(file);
			  }
		  }

		  for (var file: children) {

			  Long duration = null;
			  String name = null;
			  Long preview = null;

			  // Any failure while reading or parsing a file is only logged. The entity is still
			  // added, with null name, preview and duration.
			  try {
				  String projectPath = file.getPath();
				  Project.Data data = (Project.Data) new com.google.gson.Gson()
						  .fromJson(FilesKt.readText(new File(projectPath), Charsets.UTF_8), Project.Data.class);
				  Project project = new Project(projectPath, data, false);

				  // the project is closed whether reading its data succeeds or not
				  try {
					  name = project.mData.getMName();
					  preview = project.mData.getMPreview();
					  duration = project.mData.getMDuration();
				  } catch (Throwable error) {
					  // The project is closed with the error attached, then the error is rethrown
					  // to the outer handler, which logs it.
					  CloseableKt.closeFinally(project, error);
					  throw error;
				  }
				  CloseableKt.closeFinally(project, null);
			  } catch (Throwable error) {
				  Log.e("APP", "Failed to read project entity from " + file.getPath(), error);
			  }

			  destination.add(new ProjectEntity(
					  file.getPath(),
					  file.lastModified(),
					  examples ? Integer.valueOf(Integer.parseInt(kotlin.io.FilesKt.getNameWithoutExtension(file))) : null,
					  name,
					  preview,
					  duration,
					  renderTasks != null ? renderTasks.get(file.getPath()) : null
			  ));
		  }
	  }
  }
}
