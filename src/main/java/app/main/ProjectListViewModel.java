package app.main;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.t_2;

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
import util.j_2;
import errors.ErrorReporter;
import prefs.ConsentController;

/**
 * View model for the project list. The constructor pulls its dependencies from the app component
 * before calling initialize(), then schedules a StartupBlock.
 */
public final class ProjectListViewModel extends ErrorReporter {

  public final t_2<List<ProjectEntity>> projects = new t_2<>();

  public ConsentController consentController;

  public BuyManager buyManager;

  public ProjectListViewModel(@NonNull Application app) {
    super(app);
    AppComponent component = (AppComponent) getComponent();
    appService = component.appServiceProvider.get();
    consentController = component.consentControllerProvider.get();
    buyManager = component.buyManagerProvider.get();

    initialize();

    new u9.d_2(new BlockCallable(new StartupBlock(this)))
        .d(ba.a_2.b)
        .a(
            NoOpRunnable.INSTANCE,
            IgnoringConsumer.INSTANCE
        );
  }

  public final void loadProjects() {

    final ProjectsSupplier supplier = new ProjectsSupplier(this);
    final w9.f_2 source = new w9.f_2<>(supplier);
    final l9.h_2 scheduler = ba.a_2.b;
    Objects.requireNonNull(scheduler, "scheduler is null");
    final w9.i_2 subscribed = new w9.i_2<>(source, scheduler);

    // The subscription is kept in disposables. Rows come from ProjectsSupplier and are passed
    // through ProjectsMapper before reaching ResultCallback.
    disposables.b(
        new w9.g_2<>(subscribed, new ProjectsMapper(this))
            .c(
                new ResultCallback(this),
                errorConsumer
            )
    );
  }

  /**
   * Appends one entry per child of path to destination. It does not clear destination first.
   */
  public final void readProjects(@Nullable Map<String, ExportTask> renderTasks,
                                 @NonNull List<ProjectEntity> destination,
                                 @NonNull File path,
                                 boolean examples) {
	  // listFiles() returns null when path is not a readable directory. In that case destination
	  // is left unchanged.
	  File[] list = path.listFiles();

	  if (list != null) {
		  var children = new ArrayList<File>();

		  for (var file : list) {

			  // Entries matching the "ihs_tmp_" check are skipped.
			  if (!va.f_2.n(na.a_2.E(file), "ihs_tmp_", false, 2)) {

				  children.add(file);
			  }
		  }

		  for (var file: children) {

			  Long duration = null;
			  String name = null;
			  Long preview = null;

			  try {
				  String projectPath = file.getPath();
				  Project.Data data = (Project.Data) new l7.h_2()
						  .b(androidx.appcompat.widget.r_2.d(new File(projectPath), null, 1), Project.Data.class);
				  Project project = new Project(projectPath, data, false);

				  // the project is closed whether reading its data succeeds or not
				  try {
					  name = project.data.getMName();
					  preview = project.data.getMPreview();
					  duration = project.data.getMDuration();
				  } catch (Throwable error) {
					  j_2.a(project, error);
					  throw error;
				  }
				  j_2.a(project, null);
			  } catch (Throwable error) {
				  Log.e("APP", "Failed to read project entity from " + file.getPath(), error);
			  }

			  // The example index is parsed outside the try. A non-numeric value escapes
			  // readProjects.
			  destination.add(new ProjectEntity(
					  file.getPath(),
					  file.lastModified(),
					  examples ? Integer.valueOf(Integer.parseInt(na.a_2.F(file))) : null,
					  name,
					  preview,
					  duration,
					  renderTasks != null ? renderTasks.get(file.getPath()) : null
			  ));
		  }
	  }
  }
}
