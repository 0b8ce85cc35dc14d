/*
 * Returns 48 dp converted to pixels as a Float, so a density of 3.0 gives 144. EffectTrack uses it
 * lazily as the padding before and between repeated names.
 */
package app.editor;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IconSizeProvider extends Lambda implements Function0
{
	public final Context context;

	public IconSizeProvider(Context context)
	{
		super(0);

		this.context = context;
	}

	@Override
	public Object invoke()
	{
		Resources resources = this.context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();

		return 48f * displayMetrics.density;
	}
}
