/*
 * Handles a click on an effect-parameter dialog. It asks the EffectPlugin to take the values from
 * the dialog's view into the track's EffectInfo. Only if the plugin accepts, it pushes the
 * TrackData to the timeline and refreshes and restarts the editor preview.
 */
package app.editor;

import android.content.DialogInterface;
import android.view.View;

import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.TrackData;

import app.effects.ui.EffectPlugin;
import kotlin.jvm.internal.Intrinsics;

public final class EffectApplyListener implements android.content.DialogInterface.OnClickListener
{
	public final EditorFragment host;
	public final EffectPlugin effect;
	public final View view;
	public final TrackData data;

	public EffectApplyListener(EditorFragment host, EffectPlugin effect, View view, TrackData data)
	{
		this.host = host;
		this.effect = effect;
		this.view = view;
		this.data = data;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		EditorFragment host = this.host;
		EffectPlugin effect = this.effect;
		View view = this.view;
		TrackData data = this.data;
		Intrinsics.checkNotNullParameter(host, "this$0");
		Intrinsics.checkNotNullParameter(effect, "$effect");
		Intrinsics.checkNotNullParameter(view, "$view");
		Intrinsics.checkNotNullParameter(data, "$data");
		EffectInfo effectInfo = data.getMEffectInfo();
		// A TrackData without an EffectInfo throws here, before the plugin is asked.
		Intrinsics.checkNotNull(effectInfo);
		if(effect.onParamsAccepted(view, effectInfo))
		{
			TrackTimeline timeline = host.timeline;
			// With no timeline loaded, the data is not pushed, but the refresh and the preview
			// restart still run.
			if(timeline != null)
				timeline.updateTrack(data);

			host.refreshState();
			host.startPreview();
		}
	}
}
