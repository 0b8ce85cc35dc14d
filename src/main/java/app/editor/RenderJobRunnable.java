package app.editor;

import app.export.ExportTask;
import r4.qh;

/**
 * Clears the active render job and frame info, then puts the job's output into labelText.
 */
public final class RenderJobRunnable implements p9.a_2
{
	public final EditorViewModel host;
	public final ExportTask renderJob;

	public RenderJobRunnable(EditorViewModel host, ExportTask renderJob)
	{
		this.host = host;
		this.renderJob = renderJob;
	}

	@Override
	public final void run()
	{
		EditorViewModel host = this.host;
		ExportTask job = this.renderJob;
		qh.h(host, "this$0");
		qh.h(job, "$renderJob");
		host.activeRenderJob = null;
		host.frameInfo.l(null);
		host.labelText.l(job.params.output);
	}
}
