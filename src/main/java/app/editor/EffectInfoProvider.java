package app.editor;

import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.TrackData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Supplies the effect info held by the given track data.
 */
public final class EffectInfoProvider extends pa.d_2 implements oa.a_2
{
	public final TrackData data;

	public EffectInfoProvider(TrackData data)
	{
		super(0);

		this.data = data;
	}

	@Override
	public Object b()
	{
		EffectInfo effectInfo = this.data.getMEffectInfo();
		Intrinsics.checkNotNull(effectInfo);
		return effectInfo;
	}
}
