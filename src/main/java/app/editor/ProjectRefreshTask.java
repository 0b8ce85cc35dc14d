package app.editor;

import com.solsabex.app2.project.ProjectView;

import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;
import app.ui.LoopbackCoroutine;
import kotlinx.coroutines.GlobalScope;

/**
 * Each timer tick builds a fresh ProjectRefreshAction and hands it, wrapped in a LoopbackCoroutine
 * with zero delay, to r_2.b.
 */
public final class ProjectRefreshTask extends TimerTask
{
	public final ProjectView view;

	public ProjectRefreshTask(ProjectView view)
	{
		super();

		this.view = view;
	}

	@Override
	public void run()
	{
		ProjectRefreshAction block = new ProjectRefreshAction(view);
		Intrinsics.checkNotNullParameter(block, "block");

		androidx.appcompat.widget.r_2.b(GlobalScope.INSTANCE, null, null, new LoopbackCoroutine(0L, block, null), 3, null);
	}
}
