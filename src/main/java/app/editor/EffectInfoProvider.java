/*
 * Supplies a track's EffectInfo as the value of a lazy. Evaluating it throws when the TrackData
 * holds no EffectInfo, so only effect data can back it.
 */
package app.editor;

import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.TrackData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EffectInfoProvider extends Lambda implements Function0
{
	public final TrackData data;

	public EffectInfoProvider(TrackData data)
	{
		super(0);

		this.data = data;
	}

	@Override
	public Object invoke()
	{
		EffectInfo effectInfo = this.data.getMEffectInfo();
		Intrinsics.checkNotNull(effectInfo);
		return effectInfo;
	}
}
