/*
 * Completion action for an export. In this order, it clears host.activeRenderJob, posts null to
 * frameInfo and posts the job's output path to labelText.
 */
package app.editor;

import app.export.ExportTask;
import kotlin.jvm.internal.Intrinsics;

public final class RenderJobRunnable implements io.reactivex.functions.Action
{
	public final EditorFragment host;
	public final ExportTask renderJob;

	public RenderJobRunnable(EditorFragment host, ExportTask renderJob)
	{
		this.host = host;
		this.renderJob = renderJob;
	}

	@Override
	public final void run()
	{
		EditorFragment host = this.host;
		ExportTask job = this.renderJob;
		Intrinsics.checkNotNullParameter(host, "this$0");
		Intrinsics.checkNotNullParameter(job, "$renderJob");
		host.activeRenderJob = null;
		host.frameInfo.postValue(null);
		host.labelText.postValue(job.params.outputPath);
	}
}
