/*
 * When run, it refreshes the editor state and restarts the preview. After those two steps it calls
 * host.scheduleDelayed with the view and a null second argument.
 */
package app.editor;

import com.solsabex.app2.project.ProjectView;

import kotlin.jvm.internal.Intrinsics;

public final class ViewUpdateRunnable implements io.reactivex.functions.Action
{
	public final EditorFragment host;
	public final ProjectView view;

	public ViewUpdateRunnable(EditorFragment host, ProjectView view)
	{
		this.host = host;
		this.view = view;
	}

	@Override
	public final void run()
	{
		EditorFragment host = this.host;
		ProjectView view = this.view;
		Intrinsics.checkNotNullParameter(host, "this$0");
		Intrinsics.checkNotNullParameter(view, "$view");
		host.refreshState();
		host.startPreview();
		host.scheduleDelayed(view, null);
	}
}
