/*
 * Loads or creates the editor's project and wires it into the view model and project view. The
 * project comes from the first source that yields one: saved instance state, the editable file
 * path, the read-only backup path, or a fresh empty project. Once it is set, the timeline and
 * thumbnail renderer are built from it, LiveData flags are posted and a read-only notice may be
 * queued. scheduleDelayed runs last.
 */
package app.editor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.solsabex.app2.core.Project;
import com.solsabex.app2.project.ProjectView;

import java.io.File;
import java.util.Objects;

import util.TimeFormatter;
import app.media.FileReaders;
import kotlinx.coroutines.GlobalScope;
import app.ui.LoopbackCoroutine;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.google.gson.Gson;
import prefs.PreferenceStore;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Kotlin zero-argument lambda whose invoke returns Unit.INSTANCE on success and rethrows any
 * failure unchanged.
 */
public final class ProjectLoadAction extends Lambda implements Function0
{
	public final EditorFragment projectState;
	public final Bundle savedBundle;
	public final String filePath;
	public final String backupFilePath;
	public final ProjectView projectView;
	public final View rootView;
	
	@Override
	public Object invoke()
	{
		try
		{
			EditorFragment projectState = this.projectState;
			Bundle savedBundle = this.savedBundle;
			Project project;
			
			// Restore from saved instance state first
			if (savedBundle == null)
			{
				project = null;
			}
			else
			{
				// A saved bundle must carry both the path and the data; a missing key throws a
				// NullPointerException instead of falling through to the files.
				String path = Objects.requireNonNull(savedBundle.getString("STATE_PRJ_PATH"));
				Parcelable parcelable = Objects.requireNonNull(savedBundle.getParcelable("STATE_PRJ_DATA"));
				Project.Data data = (Project.Data) parcelable;
				boolean readOnly = savedBundle.getBoolean("STATE_PRJ_READ");
				project = new Project(path, data, readOnly);
			}
			
			if (project == null)
			{
				String filePath = this.filePath;
				if (filePath == null)
				{
					project = null;
				}
				else
				{
					Project.Data data = (Project.Data) FileReaders.readFileAs(filePath, null, 1, new Gson(), Project.Data.class,
							"Gson().fromJson(File(pat\u2026Text(), Data::class.java)");
					// A project loaded from the main path opens writable, while one loaded from
					// the backup path below opens read-only.
					project = new Project(filePath, data, false);
				}
				
				if (project == null)
				{
					String backupFilePath = this.backupFilePath;
					if (backupFilePath == null)
					{
						project = null;
					}
					else
					{
						Project.Data data = (Project.Data) FileReaders.readFileAs(backupFilePath, null, 1, new Gson(), Project.Data.class,
								"Gson().fromJson(File(pat\u2026Text(), Data::class.java)");
						project = new Project(backupFilePath, data, true);
					}
					
					// Nothing to load: start a new, empty project
					if (project == null)
					{
						Context context = this.projectState.getContext();
						// New projects go under the app's files directory in projects/v2 and are
						// named by the current time in milliseconds; at 1234 ms the path ends in
						// /projects/v2/1234.ihs.
						File dir = new File(context.getFilesDir().getCanonicalPath() + "/projects/v2");
						dir.mkdirs();
						long currentTimeMillis = System.currentTimeMillis();
						String newPath = dir + "/" + currentTimeMillis + ".ihs";
						Project.Data data = new Project.Data(null, 0L, null, null, 0L, 0.0F, null, null, null, 511, null);
						project = new Project(newPath, data, false);
					}
				}
			}
			
			projectState.mProject = project;
			EditorFragment viewModel = this.projectState;
			// The timeline and renderer are built only when absent, so a view model that already
			// has them keeps those instances even though mProject has just been replaced.
			if (viewModel.timeline == null)
				viewModel.timeline = new TrackTimeline(viewModel, Objects.requireNonNull(viewModel.mProject));
			if (viewModel.player == null)
				viewModel.player = new ThumbnailRenderer(Objects.requireNonNull(viewModel.timeline), Objects.requireNonNull(viewModel.mProject));
			
			Integer mViewTop = Objects.requireNonNull(viewModel.mProject).mData.getMViewTop();
			// A missing stored view top falls back to 0 before the view is scrolled to it.
			viewModel.viewTop = mViewTop == null ? 0 : mViewTop.intValue();
			this.projectView.setMProvider(viewModel.timeline);
			this.projectView.setMObserver(viewModel);
			ProjectView.scrollToDefault(this.projectView, viewModel.viewTop, false, 2);
			// Passing true asks about video streams and false about audio; canCrop is posted true
			// when either has an unmuted stream.
			boolean hasVideo = Objects.requireNonNull(viewModel.timeline).hasNonMutedStreams(true);
			boolean hasAudio = Objects.requireNonNull(viewModel.timeline).hasNonMutedStreams(false);
			viewModel.playing.postValue(hasVideo);
			androidx.lifecycle.MutableLiveData<Boolean> canRedo = viewModel.canRedo;
			canRedo.postValue(Boolean.TRUE);
			viewModel.idle.postValue(Boolean.TRUE);
			viewModel.timeText.postValue(TimeFormatter.format(Objects.requireNonNull(viewModel.mProject).getDuration()));
			viewModel.hasSelection.postValue(Boolean.TRUE);
			viewModel.canCrop.postValue(hasVideo || hasAudio);
			viewModel.updateSeekState();
			
			if (Objects.requireNonNull(viewModel.mProject).mReadOnly)
			{
				PreferenceStore settings = viewModel.mSettings;
				// The notice is shown only while the PROJECT_READONLY_TOAST preference is true,
				// which defaults to true when unset; it runs on a global coroutine through
				// LoopbackCoroutine with 0L as its first argument.
				if (settings.getBoolean("PROJECT_READONLY_TOAST", true))
				{
					ReadOnlyToastAction toastAction = new ReadOnlyToastAction(this.projectView, viewModel);
					BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoopbackCoroutine(0L, toastAction, null));
				}
			}
			
			// Called last, once the project, timeline and view wiring are in place.
			viewModel.scheduleDelayed(this.projectView, this.rootView);
			return Unit.INSTANCE;
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}
	
	public ProjectLoadAction(EditorFragment projectState, Bundle savedBundle, String filePath, String backupFilePath, ProjectView projectView, View rootView)
	{
		// Arity 0 matches Function0.
		super(0);
		this.projectState = projectState;
		this.savedBundle = savedBundle;
		this.filePath = filePath;
		this.backupFilePath = backupFilePath;
		this.projectView = projectView;
		this.rootView = rootView;
	}
	
	// Rethrows checked exceptions (such as IOException) from invoke() unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
