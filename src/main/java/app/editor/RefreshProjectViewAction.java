/*
 * Opens the media picker through the editor view model, passing the held activity and its cached
 * project view, then returns Unit as Function0 requires.
 */
package app.editor;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.project.ProjectActivity;
import com.solsabex.app2.project.ProjectView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshProjectViewAction extends Lambda implements Function0 {
    public final ProjectActivity activity;

    @Override
    public Object invoke() {
        ProjectActivity projectActivity = this.activity;
        EditorFragment model = (EditorFragment) projectActivity.getViewModel();
        ProjectView projectView = (ProjectView) projectActivity.findCachedView(R.id.project_view);
        model.openMediaPicker(projectActivity, projectView);
        return Unit.INSTANCE;
    }

    public RefreshProjectViewAction(ProjectActivity projectActivity) {
        // Arity 0 matches the argument-free invoke.
        super(0);
        this.activity = projectActivity;
    }
}
