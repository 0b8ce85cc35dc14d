/*
 * One fling step for a ProjectView: scroll horizontally by flingVelocity, then damp that velocity
 * by 5%. Once the velocity reaches 0, or the scroll leaves the provider cursor unchanged,
 * flingTimer is cancelled and cleared and the observer refreshes.
 */
package app.editor;

import com.solsabex.app2.project.ProjectView;

import java.util.Timer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProjectRefreshAction extends Lambda implements Function0
{
	public final ProjectView view;

	public ProjectRefreshAction(ProjectView view)
	{
		super(0);

		this.view = view;
	}

	@Override
	public Object invoke()
	{
		ProjectProvider provider = this.view.getMProvider();
		// With no provider both reads give null, which counts as unchanged and ends the fling.
		Long cursor = provider == null ? null : Long.valueOf(provider.getCursor());

		this.view.scrollBy(this.view.flingVelocity, 0f);

		// Stop once the fling has decayed or the cursor no longer moves
		if((this.view.flingVelocity *= 0.95f) == 0f || Intrinsics.areEqual(cursor, (provider = this.view.getMProvider()) == null ? null : Long.valueOf(provider.getCursor())))
		{
			Timer ptimer = this.view.flingTimer;

			if(ptimer != null)
			{
				ptimer.cancel();
				ptimer.purge();
			}

			this.view.flingTimer = null;

			ProjectObserver mobserver = this.view.getMObserver();

			if(mobserver != null)
				mobserver.refresh();
		}

		return Unit.INSTANCE;
	}
}
