/*
 * Click handler for project toolbar controls, chosen by the action code. Code 0 hides or shows the
 * preview and suspends the view model to match, 1 opens project settings for a result, and 2 moves
 * the cursor forward. Any other code swaps an open FAB menu to the forward-switch action.
 */
package app.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.project.ProjectActivity;
import com.solsabex.app2.project.ProjectView;
import com.solsabex.app2.project.settings.ProjectSettingsActivity;

import app.ui.ActivityLauncher;

public final class ProjectToolbarClickListener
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
				activity.isPreviewHidden ^= true;
				EditorFragment viewModel = (EditorFragment) activity.getViewModel();
				boolean enabled = activity.isPreviewHidden;
				// The same flag drives both idle and suspended, so hiding the preview also marks
				// the view model suspended.
				viewModel.idle.postValue(enabled);
				viewModel.suspended = enabled;
				activity.updateControls(true);
				return;
			}
			case 1:
			{
				Project project = ((EditorFragment) activity.getViewModel()).mProject;
				if (project != null)
				{
					String path = project.mPath;
					Project.Data data = project.mData;
					TrackTimeline timeline = ((EditorFragment) activity.getViewModel()).timeline;
					long cursor = timeline == null ? 0L : timeline.getCursor();
					Intent intent = new Intent(activity, ProjectSettingsActivity.class);
					// The bundle uses Project.Data's class loader so the parcelable can be read
					// back. The result arrives under request code 2000, and the cursor is 0 when
					// no timeline exists.
					Bundle bundle = new Bundle(Project.Data.class.getClassLoader());
					bundle.putParcelable("EXTRA_DATA", data);
					intent.putExtra("EXTRA_BUNDLE_EXTRA_DATA", bundle);
					intent.putExtra("EXTRA_PATH", path);
					intent.putExtra("EXTRA_CURSOR", cursor);
					ActivityLauncher.INSTANCE.startForResult(activity, intent, 2000);
				}
				return;
			}
			case 2:
			{
				((ProjectView) activity.findCachedView(R.id.project_view)).cancelFling();
				EditorFragment viewModel = (EditorFragment) activity.getViewModel();
				TrackTimeline timeline = viewModel.timeline;
				if (timeline != null)
				{
					// Jump forward to the nearest mark after the cursor, or to the end
					long step = timeline.getDuration() - timeline.getCursor();
					// Trace: duration 10000, cursor 5000, marks 2000, 7000 and 9000. Step starts
					// at 5000 and 7000 lowers it to 2000, while 9000 does not, so the cursor lands
					// on 7000. With no later mark it reaches the end.
					for (Number number : timeline.getSelectedIds(null))
					{
						long mark = number.longValue();
						if (step > mark - timeline.getCursor() && mark > timeline.getCursor())
							step = mark - timeline.getCursor();
					}
					timeline.setCursor(timeline.getCursor() + step);
					viewModel.seekTo(timeline.getCursor());
					viewModel.cursorMoved.postValue(Boolean.TRUE);
					viewModel.refresh();
				}
				return;
			}
			default:
			{
				if (activity.isFabMenuOpen)
					activity.toggleFabMenu(new ForwardSwitchAction(activity));
				return;
			}
		}
	}
	
	public ProjectToolbarClickListener(ProjectActivity activity, int i)
	{
		this.action = i;
		this.activity = activity;
	}
}
