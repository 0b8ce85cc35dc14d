/*
 * Click handler for two bottom-sheet entries, and the constructor overload decides which. The
 * TrackData constructor sets kind 0: that action dismisses the sheet and opens a non-cancelable
 * confirmation dialog whose delete button hands the track to DeleteClickListener. The View
 * constructor sets kind 1: that action dismisses the sheet and fits the viewport to the whole
 * timeline. target holds the TrackData or the View to match.
 */
package app.editor;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.SolsaBex.APP2.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solsabex.app2.core.TrackData;

import app.main.DeleteClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class ItemMenuListener implements View.OnClickListener
{
	public final int kind;
	public final EditorFragment host;
	public final BottomSheetDialog dialog;
	public final Object target;

	public ItemMenuListener(EditorFragment host, BottomSheetDialog dialog, TrackData data)
	{
		this.kind = 0;

		this.host = host;
		this.dialog = dialog;
		this.target = data;
	}

	public ItemMenuListener(EditorFragment host, BottomSheetDialog dialog, View view)
	{
		this.kind = 1;

		this.host = host;
		this.dialog = dialog;
		this.target = view;
	}

	@Override
	public final void onClick(View clicked)
	{
		switch(this.kind)
		{
			case 0:
				EditorFragment parent = this.host;
				BottomSheetDialog topSheet = this.dialog;
				// The cast depends on the kind set by the constructor, since target is a TrackData
				// only for kind 0.
				TrackData data = (TrackData)this.target;

				Intrinsics.checkNotNullParameter(parent, "this$0");
				Intrinsics.checkNotNullParameter(topSheet, "$dialog");
				Intrinsics.checkNotNull(data);

				topSheet.dismiss();

				// The dialog takes the sheet's context wrapped in AppThemeDialog. Its cancel
				// button has no listener and only closes it.
				AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(topSheet.getContext(), R.style.AppThemeDialog));
				alert.setTitle(R.string.project_alert_delete_track_title);
				alert.setMessage(R.string.project_alert_delete_track_message);
				alert.setNegativeButton(R.string.dialog_cancel, null);
				alert.setPositiveButton(R.string.dialog_delete, new DeleteClickListener(parent, data));
				alert.setCancelable(false);

				alert.create();
				alert.show();
				return;

			default:
				parent = this.host;
				topSheet = this.dialog;
				View view = (View)this.target;

				Intrinsics.checkNotNullParameter(parent, "this$0");
				Intrinsics.checkNotNullParameter(topSheet, "$dialog");

				topSheet.dismiss();

				// Fits the view from 0 to the timeline duration. With no timeline, nothing is
				// fitted.
				Long fileSize = parent.timeline == null ? null : parent.timeline.getDuration();
				if(fileSize == null) return;

				Intrinsics.checkNotNull(fileSize);
				parent.fitViewport(view, 0L, fileSize);
				return;
		}
	}
}
