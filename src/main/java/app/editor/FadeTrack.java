/*
 * Timeline clip that takes everything from TimelineClip except getBaseHeight, which it fixes at
 * 64.
 */
package app.editor;

import android.content.Context;

import com.solsabex.app2.core.TrackData;

import kotlin.jvm.internal.Intrinsics;

public final class FadeTrack extends TimelineClip
{
	public FadeTrack(Context context, TrackData data, TrackTimeline timeline)
	{
		super(context, data, timeline);

		Intrinsics.checkNotNullParameter(context, "context");
	}

	@Override
	public float getBaseHeight()
	{
		return 64f;
	}
}
