/*
 * Runs one of five item-menu actions, chosen by the action code given at construction: 0 fits the
 * viewport to the item, 1 and 2 trim the item's start or end, 3 splits it in two, and any other
 * code duplicates it. Each action dismisses the bottom sheet first. The timeline actions then
 * refresh the editor state and restart the preview, and they do nothing more when no timeline is
 * loaded.
 */
package app.editor;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solsabex.app2.IhsApp;
import com.solsabex.app2.core.TrackData;

import kotlin.jvm.internal.Intrinsics;

public final class ItemActionListener implements View.OnClickListener
{
	public final int action;
	public final EditorFragment host;
	public final BottomSheetDialog dialog;
	public final TrackData data;
	public final View view;

	public ItemActionListener(EditorFragment host, BottomSheetDialog dialog, TrackData data, View view, int action)
	{
		this.action = action;
		this.host = host;
		this.dialog = dialog;
		this.data = data;
		this.view = view;
	}

	@Override
	public final void onClick(View it)
	{
		switch(this.action)
		{
			case 0:
			{
				EditorFragment host = this.host;
				BottomSheetDialog dialog = this.dialog;
				TrackData data = this.data;
				View view = this.view;
				Intrinsics.checkNotNullParameter(host, "this$0");
				Intrinsics.checkNotNullParameter(dialog, "$dialog");
				// A null TrackData throws here, before the sheet is dismissed.
				Intrinsics.checkNotNull(data);
				dialog.dismiss();
				// Position and duration give fitViewport exactly the time span this item occupies.
				host.fitViewport(view, data.getMPosition(), data.getMDuration());
				return;
			}

			case 1:
			{
				EditorFragment host = this.host;
				BottomSheetDialog dialog = this.dialog;
				TrackData data = this.data;
				Intrinsics.checkNotNullParameter(host, "this$0");
				Intrinsics.checkNotNullParameter(dialog, "$dialog");
				Intrinsics.checkNotNull(data);
				dialog.dismiss();
				TrackTimeline timeline = host.timeline;
				if(timeline != null)
				{
					timeline.trimStart(data);
					// After a trim, the host seeks to the timeline cursor before the refresh, so
					// the preview restarts from there.
					host.seekTo(timeline.getCursor());
					host.refreshState();
					host.startPreview();
				}
				return;
			}

			case 2:
			{
				EditorFragment host = this.host;
				BottomSheetDialog dialog = this.dialog;
				TrackData data = this.data;
				Intrinsics.checkNotNullParameter(host, "this$0");
				Intrinsics.checkNotNullParameter(dialog, "$dialog");
				Intrinsics.checkNotNull(data);
				dialog.dismiss();
				TrackTimeline timeline = host.timeline;
				if(timeline != null)
				{
					timeline.trimEnd(data);
					host.seekTo(timeline.getCursor());
					host.refreshState();
					host.startPreview();
				}
				return;
			}

			case 3:
			{
				EditorFragment host = this.host;
				BottomSheetDialog dialog = this.dialog;
				TrackData data = this.data;
				Intrinsics.checkNotNullParameter(host, "this$0");
				Intrinsics.checkNotNullParameter(dialog, "$dialog");
				Intrinsics.checkNotNull(data);
				dialog.dismiss();
				TrackTimeline timeline = host.timeline;
				if(timeline != null)
				{
					IhsApp app = host.getApp();
					// Split: the original keeps the part before the cursor, the copy the part after it
					synchronized(timeline.lock)
					{
						// The copy is made before any trim, from the full item; trimming first
						// would give copyTrack the shortened item.
						TrackData copy = timeline.copyTrack(app, data);
						timeline.trimEnd(data);
						timeline.trimStart(copy);
						timeline.invalidate();
					}
					// Unlike the trim actions, a split does not seek to the cursor.
					host.refreshState();
					host.startPreview();
				}
				return;
			}

			default:
			{
				EditorFragment host = this.host;
				BottomSheetDialog dialog = this.dialog;
				TrackData data = this.data;
				Intrinsics.checkNotNullParameter(host, "this$0");
				Intrinsics.checkNotNullParameter(dialog, "$dialog");
				Intrinsics.checkNotNull(data);
				dialog.dismiss();
				TrackTimeline timeline = host.timeline;
				if(timeline != null)
				{
					timeline.copyTrack(host.getApp(), data);
					host.refreshState();
					host.startPreview();
				}
				return;
			}
		}
	}
}
