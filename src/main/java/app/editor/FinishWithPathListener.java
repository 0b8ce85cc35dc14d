/*
 * Dialog button handler that ends the project activity with result code 1 and a result intent
 * carrying the project path taken from its launch intent.
 */
package app.editor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.solsabex.app2.project.ProjectActivity;

public final class FinishWithPathListener
		implements DialogInterface.OnClickListener
{
	public final ProjectActivity activity;
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		Activity activity = this.activity;
		
		String path = activity.getIntent().getStringExtra("EXTRA_PRJ_PATH");
		
		// Falls back to the second extra; if neither is set, the returned extra holds null.
		if (path == null)
			path = activity.getIntent().getStringExtra("EXTRA_PRJ_PATH_EX");
		
		activity.setResult(1, new Intent().putExtra("EXTRA_PRJ_PATH", path));
		activity.finishAfterTransition();
	}
	
	public FinishWithPathListener(ProjectActivity activity)
	{
		this.activity = activity;
	}
}
