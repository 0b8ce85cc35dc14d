package app.editor;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Returns 48 dp in pixels, e.g. 96 at density 2.0. EffectTrack uses it as its padding.
 */
public final class IconSizeProvider extends pa.d_2 implements oa.a_2
{
	public final Context context;

	public IconSizeProvider(Context context)
	{
		super(0);

		this.context = context;
	}

	@Override
	public Object b()
	{
		Resources resources = this.context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();

		return 48f * displayMetrics.density;
	}
}
