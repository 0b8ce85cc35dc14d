package app.editor;

import com.google.android.material.snackbar.Snackbar;
import com.solsabex.app2.project.ProjectView;

import app.textedit.fonts.ActionClickListener;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shows the read-only project notice as a long snackbar; its action button passes the view model
 * to ActionClickListener. invoke always returns Unit.INSTANCE.
 */
public final class ReadOnlyToastAction extends Lambda implements Function0
{
	public final ProjectView projectView;
	public final EditorFragment projectState;
	
	@Override
	public Object invoke()
	{
		Snackbar toast = Snackbar.make(this.projectView, com.SolsaBex.APP2.R.string.project_readonly_toast, Snackbar.LENGTH_LONG);
		
		toast.setAction(com.SolsaBex.APP2.R.string.shack_bar_action_got_it, new ActionClickListener(this.projectState));
		toast.show();
		return Unit.INSTANCE;
	}
	
	public ReadOnlyToastAction(ProjectView projectView, EditorFragment projectState)
	{
		super(0);
		this.projectView = projectView;
		this.projectState = projectState;
	}
}
