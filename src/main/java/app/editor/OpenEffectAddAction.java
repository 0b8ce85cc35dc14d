/*
 * A no-argument callback that launches the effect-add screen from the held project activity,
 * building its Intent from the application object of the activity's editor view model, then
 * returns Unit as Function0 requires.
 */
package app.editor;

import android.content.Intent;

import com.solsabex.app2.IhsApp;
import com.solsabex.app2.effects.EffectAddActivity;
import com.solsabex.app2.project.ProjectActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenEffectAddAction extends Lambda implements Function0 {
    public final ProjectActivity activity;

    // Opens the effect picker; the selection comes back with request code 1001
    @Override
    public Object invoke() {
        ProjectActivity projectActivity = this.activity;
        EditorFragment model = (EditorFragment) projectActivity.getViewModel();
        IhsApp app = model.getApp();
        projectActivity.startActivityForResult(new Intent(app, EffectAddActivity.class), 1001);
        return Unit.INSTANCE;
    }

    public OpenEffectAddAction(ProjectActivity projectActivity) {
        // Lambda takes the arity; 0 matches the argument-free invoke.
        super(0);
        this.activity = projectActivity;
    }
}
