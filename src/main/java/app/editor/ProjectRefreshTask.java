package app.editor;

import com.solsabex.app2.project.ProjectView;

import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;
import app.ui.LoopbackCoroutine;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Each timer tick builds a fresh ProjectRefreshAction and hands it, wrapped in a LoopbackCoroutine
 * with zero delay, to BuildersKt.launch.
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

		BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoopbackCoroutine(0L, block, null));
	}
}
