/*
 * Looks up the display name of an effect track's effect from string-array resources. The effect
 * type selects one of three arrays and the effect uid indexes into it. EffectTrack wraps this in a
 * lazy, so the lookup runs at most once per track.
 */
package app.editor;

import android.content.Context;
import android.content.res.Resources;

import com.SolsaBex.APP2.R;

import enums.EffectEnumHelper;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EffectNameProvider extends Lambda implements Function0
{
	public final Context context;
	public final EffectTrack track;

	public EffectNameProvider(Context context, EffectTrack track)
	{
		super(0);

		this.context = context;
		this.track = track;
	}

	@Override
	public Object invoke()
	{
		String name;
		// A uid at or beyond the length of the chosen array throws ArrayIndexOutOfBoundsException,
		// so each array has to hold an entry for every uid of its type.
		int uidIndex = this.track.getEffectInfo().getMEffectUid();
		int typeIndex = this.track.getEffectInfo().getMEffectType();

		Context context = this.context;
		Intrinsics.checkNotNullParameter(context, "context");

		Resources resources = context.getResources();

		// The type index maps to an enum value and then to its ordinal. Ordinals 0, 1 and 2 pick
		// the video, merge and audio arrays; any other ordinal throws
		// NoWhenBranchMatchedException.
		switch(EffectEnumHelper.ordinalOf(EffectEnumHelper.typeValues()[typeIndex]))
		{
			case 0:
				name = resources.getStringArray(R.array.effect_video_name)[uidIndex];
				Intrinsics.checkNotNullExpressionValue(name, "context.resources.getStr\u2026effect_video_name)[index]");
				break;

			case 1:
				name = resources.getStringArray(R.array.effect_merge_name)[uidIndex];
				Intrinsics.checkNotNullExpressionValue(name, "context.resources.getStr\u2026effect_merge_name)[index]");
				break;

			case 2:
				name = resources.getStringArray(R.array.effect_audio_name)[uidIndex];
				Intrinsics.checkNotNullExpressionValue(name, "context.resources.getStr\u2026effect_audio_name)[index]");
				break;

			default:
				throw new NoWhenBranchMatchedException();
		}

		return name;
	}
}
