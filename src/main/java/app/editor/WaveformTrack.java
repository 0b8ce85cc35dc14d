/*
 * Timeline clip whose isLocked always returns true and whose base height is fixed at 64. The rest
 * of its behaviour comes from TimelineClip.
 */
package app.editor;

import android.content.Context;

import com.solsabex.app2.core.TrackData;

import kotlin.jvm.internal.Intrinsics;

public final class WaveformTrack extends TimelineClip
{
	public WaveformTrack(Context context, TrackData data, TrackTimeline timeline)
	{
		super(context, data, timeline);

		Intrinsics.checkNotNullParameter(context, "context");
	}

	@Override
	public boolean isLocked()
	{
		return true;
	}

	@Override
	public float getBaseHeight()
	{
		return 64f;
	}
}
