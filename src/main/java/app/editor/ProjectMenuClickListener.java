/*
 * Click handler for project screen controls; the action code given at construction picks the
 * behaviour. Code 0 toggles the fullscreen preview, 1 renders the visible range to a preview MP4,
 * 2 shows the final-export dialog, and 3 moves the cursor back. Code 4 swaps the FAB menu to the
 * effect-add action when it is open, and any other code toggles the FAB menu. Each branch reads
 * its state from the activity and its EditorFragment view model.
 */
package app.editor;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.project.ProjectActivity;
import com.solsabex.app2.project.ProjectView;

import java.io.File;
import java.util.Objects;

import app.export.ExportTask;
import app.export.RenderParams;
import app.export.RenderProgress;
import app.export.RenderTaskRegistry;
import app.media.ResultCallback;
import io.reactivex.internal.functions.Functions;
import di.AppComponent;
import kotlin.text.CharsKt;

public final class ProjectMenuClickListener
		implements View.OnClickListener
{
	public final int action;
	public final ProjectActivity activity;
	
	@Override
	public final void onClick(View view)
	{
		ProjectActivity activity = this.activity;
		switch (this.action)
		{
			case 0:
			{
				// The flag is flipped first, then the button's activated state, the controls and
				// the FAB visibility are refreshed from its new value.
				activity.isFullscreen ^= true;
				((ImageView) activity.findCachedView(R.id.preview_fullscreen)).setActivated(activity.isFullscreen);
				activity.updateControls(true);
				activity.updateFabVisibility();
				return;
			}
			case 1:
			{
				EditorFragment viewModel = (EditorFragment) activity.getViewModel();
				ProjectView projectView = (ProjectView) activity.findCachedView(R.id.project_view);
				RenderTaskRegistry registry = viewModel.getContext().renderService;
				if (registry != null)
				{
					Project project = viewModel.mProject;
					if (project != null)
					{
						// Any running render for this project is cancelled and progress is reset
						// to 0 of 1 before the old preview files are deleted, so stale previews
						// are cleared before a new one starts.
						registry.cancelTask(project.mPath);
						viewModel.frameInfo.postValue(new RenderProgress(0L, 1L));
						File[] files = viewModel.previewDir.listFiles();
						if (files != null)
						{
							for (File file : files)
								file.delete();
						}
						
						File previewDir = viewModel.previewDir;
						long currentTimeMillis = System.currentTimeMillis();
						CharsKt.checkRadix(16);
						// The output file is named by the current time in base 16; at 255 ms the
						// file would be ff.mp4.
						String baseName = Long.toString(currentTimeMillis, 16);
						project.getFileExtension();
						File renderFile = new File(previewDir, baseName + ".mp4");
						PendingIntent onProgress = PendingIntent.getActivity(viewModel.getContext(), 0,
								ProjectActivity.Companion.createIntent(viewModel.getContext(), null, null), 67108864);
						String title;
						// An unnamed project falls back to the localized preview file name for the
						// output title.
						if (project.mData.getMName().length() == 0)
							title = viewModel.getContext().getString(R.string.project_export_preview_file_name);
						else
							title = project.mData.getMName();
						String path = renderFile.getPath();
						String mimeType = viewModel.getExportMimeType();
						project.getFileExtension();
						String outputName = title + ".mp4";
						
						// The range is clamped to the timeline: with view times -300 to 12000 and
						// a 10000 duration, start becomes 0 and end 10000, before
						// adjustRenderDuration may change end.
						long start = Math.max(projectView.getViewTimeL(), 0L);
						long viewTimeR = projectView.getViewTimeR();
						TrackTimeline timeline = Objects.requireNonNull(viewModel.timeline);
						long end = Math.min(viewTimeR, timeline.getDuration());
						Project current = viewModel.mProject;
						if (current != null)
						{
							Project.Data data = current.mData;
							if (data != null)
								end = data.adjustRenderDuration(start, end);
						}
						
						// Read-only projects are rendered from a copy in the cache directory
						String savePath;
						if (Objects.requireNonNull(viewModel.mProject).mReadOnly)
							savePath = new File(viewModel.getContext().getCacheDir(), "example_save.ihs").getPath();
						else
							savePath = Objects.requireNonNull(viewModel.mProject).mPath;
						
						boolean hasVideo;
						Project videoProject = viewModel.mProject;
						// Without a project or its data, video and audio are both assumed present.
						if (videoProject != null && videoProject.mData != null)
							hasVideo = videoProject.mData.hasNonMutedStreams(true);
						else
							hasVideo = true;
						
						boolean hasAudio;
						Project audioProject = viewModel.mProject;
						if (audioProject != null && audioProject.mData != null)
							hasAudio = audioProject.mData.hasNonMutedStreams(false);
						else
							hasAudio = true;
						
						// The purchase state decides whether the render params ask for the
						// watermark to be removed.
						boolean removeWatermark = viewModel.mBuyManager.isPurchased("ihs.watermark.remove");
						RenderParams params = new RenderParams(savePath, path, mimeType, outputName, start, end, hasVideo,
								hasAudio, false, removeWatermark, onProgress, null, null);
						ExportTask task = registry.createTask(params);
						// Whether the task runs in the foreground comes from the export settings
						// held by the app component.
						task.mForeground = ((AppComponent) viewModel.getContext().getComponent()).exportSettings.get();
						if (Objects.requireNonNull(viewModel.mProject).mReadOnly)
							Objects.requireNonNull(viewModel.mProject).save(viewModel.getContext(), false);
						
						// Frame updates arrive on the main thread: ResultCallback receives each
						// one, ViewModelCallback gets errors and RenderJobRunnable runs on
						// completion; the subscription is kept in exportHandle.
						viewModel.exportHandle = task.frames.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultCallback(viewModel), new ViewModelCallback(viewModel, 1),
								new RenderJobRunnable(viewModel, task), Functions.emptyConsumer());
						viewModel.getContext().startRender(params.projectPath);
					}
				}
				return;
			}
			case 2:
			{
				ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.AppThemeDialog);
				AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
				builder.setTitle(R.string.project_export_final_prompt_title);
				Project project = ((EditorFragment) activity.getViewModel()).mProject;
				FinishWithPathListener listener = null;
				int positiveText;
				// With no project or a read-only one, the dialog only informs the user, and its OK
				// button has no listener, so pressing it just closes the dialog.
				if (project == null || project.mReadOnly)
				{
					builder.setMessage(R.string.project_export_final_example);
					positiveText = R.string.dialog_ok;
				}
				else
				{
					builder.setMessage(R.string.project_export_final_prompt_message);
					builder.setNegativeButton(R.string.dialog_cancel, null);
					// A new project's path is chosen when it loads: the launch intent carries it on.
					activity.getIntent().putExtra("EXTRA_PRJ_PATH", project.mPath);
					listener = new FinishWithPathListener(activity);
					positiveText = R.string.dialog_continue;
				}
				builder.setPositiveButton(positiveText, listener);
				// Not cancelable, so the user must press a button to close it.
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return;
			}
			case 3:
			{
				((ProjectView) activity.findCachedView(R.id.project_view)).cancelFling();
				EditorFragment viewModel = (EditorFragment) activity.getViewModel();
				TrackTimeline timeline = viewModel.timeline;
				if (timeline != null)
				{
					// Jump back to the nearest mark before the cursor, or to the start
					long step = timeline.getCursor();
					// Trace: cursor 5000 with marks 2000, 4000 and 7000 gives step 3000, then
					// 1000; 7000 is ahead and is skipped, so the cursor lands on 4000. With no
					// earlier mark, step stays equal to the cursor and it lands on 0.
					for (Number number : timeline.getSelectedIds(null))
					{
						long mark = number.longValue();
						if (step > timeline.getCursor() - mark && mark < timeline.getCursor())
							step = timeline.getCursor() - mark;
					}
					timeline.setCursor(timeline.getCursor() - step);
					// After the move, the player seeks, cursorMoved is posted and the view is
					// refreshed.
					viewModel.seekTo(timeline.getCursor());
					viewModel.cursorMoved.postValue(Boolean.TRUE);
					viewModel.refresh();
				}
				return;
			}
			case 4:
			{
				// Acts only while the menu is open; with it closed, a click does nothing.
				if (activity.isFabMenuOpen)
					activity.toggleFabMenu(new OpenEffectAddAction(activity));
				return;
			}
			default:
			{
				activity.toggleFabMenu(null);
				return;
			}
		}
	}
	
	public ProjectMenuClickListener(ProjectActivity activity, int i)
	{
		this.action = i;
		this.activity = activity;
	}
}
