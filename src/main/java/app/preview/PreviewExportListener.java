/*
 * Dialog button handler that cancels an export. The constructor used fixes both the mode and the
 * type of target, so the cast in each branch matches: a preview activity aborts its preview
 * export, and a project activity aborts its project render.
 */
package app.preview;

import android.content.DialogInterface;

import app.editor.EditorFragment;
import app.export.RenderTaskRegistry;

import com.solsabex.app2.core.Project;
import com.solsabex.app2.preview.PreviewActivity;
import com.solsabex.app2.project.ProjectActivity;

import io.reactivex.disposables.Disposable;

public final class PreviewExportListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public PreviewExportListener(PreviewActivity activity) {
        this.mode = 0;
        this.target = activity;
    }

    public PreviewExportListener(ProjectActivity activity) {
        this.mode = 1;
        this.target = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0: {
                // Cancels the running preview export
                PreviewActivity activity = (PreviewActivity) this.target;
                ((VideoViewModel) activity.getViewModel()).exportDisposable.dispose();
                // Disposing the export subscription stops further results, and then the exporting
                // state is cleared on the activity.
                activity.setExporting(false);
                return;
            }
            default: {
                // Cancels the running project render
                ProjectActivity activity = (ProjectActivity) this.target;
                EditorFragment editor = (EditorFragment) activity.getViewModel();
                RenderTaskRegistry renderTasks = editor.getApp().renderService;
                if (renderTasks != null) {
                    Project project = editor.mProject;
                    // With no project loaded, the render service is asked to cancel a null id.
                    renderTasks.cancelTask(project == null ? null : project.getId());
                }
                Disposable disposable = editor.exportHandle;
                if (disposable != null) {
                    disposable.dispose();
                }
                // Clearing frameInfo is the last step, after both the render task and the export
                // subscription are stopped.
                editor.frameInfo.setValue(null);
                return;
            }
        }
    }
}
