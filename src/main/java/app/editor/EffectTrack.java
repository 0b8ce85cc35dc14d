/*
 * Timeline clip for effects, drawn as repeated background icons, vertical lines at the effect's
 * timestamps and the effect name repeated along the clip. Derived values are lazy and chain on
 * first use: the icon needs the effect info, the icon size needs the icon, and the text width
 * needs the name and textPaint. drawTrack clips all of this to the clip's visible span, and
 * createView returns null.
 */
package app.editor;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Size;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.TrackData;

import java.util.HashMap;
import java.util.Iterator;

import enums.EffectEnumHelper;
import app.media.Renderer2;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EffectTrack extends TimelineClip
{
	public final kotlin.Lazy effectInfo;
	public final kotlin.Lazy icon;
	public final kotlin.Lazy iconSize;
	public final kotlin.Lazy name;
	public final kotlin.Lazy padding;
	public final kotlin.Lazy textWidth;
	public final kotlin.Lazy textBaseline;
	public final Paint textPaint;
	public final Paint linePaint;
	public final RectF clipRect = new RectF();
	public final Rect drawRect = new Rect();

	public EffectTrack(Context context, TrackData data, TrackTimeline timeline)
	{
		super(context, data, timeline);

		Intrinsics.checkNotNullParameter(context, "context");

		// Each derived value comes from its own provider object, whose invoke() computes it from this
		// track, its data or the context.
		effectInfo = LazyKt.lazy(new EffectInfoProvider(data));
		icon = LazyKt.lazy(new EffectIconProvider(context));
		iconSize = LazyKt.lazy(new EffectSizeProvider());
		name = LazyKt.lazy(new EffectNameProvider(context, this));
		padding = LazyKt.lazy(new IconSizeProvider(context));
		textWidth = LazyKt.lazy(new EffectTextWidthProvider());
		textBaseline = LazyKt.lazy(new EffectTextBaselineProvider());

		Paint paint = new Paint();
		paint.setColor(ContextCompat.getColor(context, R.color.commonColorTextPrimary));
		paint.setTextSize(getZoom() / 3);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		this.textPaint = paint;

		paint = new Paint();
		paint.setColor(ContextCompat.getColor(context, R.color.commonColorTextSecondary));
		paint.setStyle(Paint.Style.STROKE);
		paint.setAlpha(128);

		Resources res = context.getResources();
		paint.setStrokeWidth(2.0f * res.getDisplayMetrics().density);
		this.linePaint = paint;

		// This first icon() call forces the lazy icon and, through it, the effect info, so
		// TrackData without an EffectInfo fails here. Tint and alpha go on the one cached Drawable
		// that every later draw reuses.
		icon().setTint(ContextCompat.getColor(context, R.color.commonColorTextSecondary));
		icon().setAlpha(96);
	}

	public final EffectInfo getEffectInfo()
	{
		return (EffectInfo)effectInfo.getValue();
	}

	public final Drawable icon()
	{
		return (Drawable)icon.getValue();
	}

	public final Size getIconSize()
	{
		return (Size)iconSize.getValue();
	}

	public final float getPadding()
	{
		return ((Number)padding.getValue()).floatValue();
	}

	@Override
	public Renderer2 createView()
	{
		return null;
	}

	@Override
	public void drawTrack(Canvas canvas, float top, long rectBegin, long rectEnd, float pixToMs, float msToPix, boolean dragging, boolean active)
	{
		Intrinsics.checkNotNullParameter(canvas, "canvas");
		TrackData data = trackData;

		// offset is how far the view starts into the clip; it is negative when the clip starts
		// inside the view. drawEnd is how much of the clip lies past rectEnd, never below 0.
		long offset = rectBegin - data.getMPosition();

		long drawEnd = Math.max(0L, data.getMDuration() + data.getMPosition() - rectEnd);

		long duration = data.getMDuration();

		// right is the visible clip end in pixels from rectBegin. Position 1000, duration 4000, a
		// view from 2000 to 3000 and msToPix 0.5 give offset 1000, drawEnd 2000, and right
		// (4000-2000-1000)*0.5 = 500.
		float right = (float)(duration - drawEnd - offset) * msToPix;
		clipRect.left = data.getMPosition() > rectBegin ? (float)(data.getMPosition() - rectBegin) * msToPix : 0f;
		clipRect.top = top;
		clipRect.right = right;
		clipRect.bottom = top + getIconSize().getHeight();

		canvas.save();
		canvas.clipRect(clipRect);

		// The clip start in pixels, possibly negative; icons and names are laid out from here, so
		// the pattern moves with the clip.
		float left = (float)(data.getMPosition() - rectBegin) * msToPix;
		drawRect.left = (int)left;
		drawRect.right = drawRect.left + getIconSize().getWidth();
		drawRect.top = (int)top;
		drawRect.bottom = drawRect.top + getIconSize().getHeight();

		// At least one icon is drawn. Further copies step by icon width until one starts past the
		// clip's right edge, and the clip rect cuts off any part outside it.
		do
		{
			icon().setBounds(drawRect);
			icon().draw(canvas);
			drawRect.offset(getIconSize().getWidth(), 0);
		}
		while(drawRect.left < clipRect.right);

		EffectInfo meffectInfo = data.getMEffectInfo();
		// Each timestamp key, in ms from the clip start, becomes one line, and the inner maps are
		// not read. With no EffectInfo or no map, no lines are drawn.
		HashMap<Long, HashMap<Integer, Long>> mtimeStamps = meffectInfo == null ? null : meffectInfo.getMTimeStamps();
		Iterator<Long> iterator = mtimeStamps == null ? null : mtimeStamps.keySet().iterator();
		if(iterator != null)
			while(iterator.hasNext())
			{
				Long next = iterator.next();
				long ms = next.longValue();
				float line = left + msToPix * (float)ms;
				canvas.drawLine(line, top, line, top + getIconSize().getHeight(), linePaint);
			}


		drawRect.left = (int)(left + getPadding());

		float delta = (float)(data.getMPosition() + data.getMDuration() - rectEnd);

		// delta is first the number of pixels by which the clip runs past rectEnd, then how much
		// of one padding that leaves uncovered: padding 96 and 40 px beyond the view give 56.
		delta = Math.max(0f, delta * msToPix);
		delta = Math.max(0f, getPadding() - delta);

		// Keep the repeated name out of the trailing padding area
		if(delta > 0f)
		{
			clipRect.right -= delta;
			canvas.clipRect(clipRect);
		}

		// The name starts one padding after the clip start, and each copy advances by text width
		// plus padding. At least one copy is drawn, even when the clip right has been narrowed.
		do
		{
			canvas.drawText((String)name.getValue(), drawRect.left, top + ((Number)textBaseline.getValue()).floatValue(), textPaint);
			drawRect.offset((int)(((Number)textWidth.getValue()).floatValue() + getPadding()), 0);
		}
		while(drawRect.left < clipRect.right);

		canvas.restore();
	}

	/**
	 * Ordinals 0, 1 and 2 of the effect type select the video, merge and audio background. Any
	 * other ordinal throws, and a null drawable fails the check.
	 */
	final class EffectIconProvider extends Lambda implements Function0
	{
		private final Context context;

		public EffectIconProvider(Context context)
		{
			super(0);

			this.context = context;
		}

		@Override
		public Object invoke()
		{
			EffectTrack parent = EffectTrack.this;
			Context context = this.context;
			parent.getEffectInfo().getMEffectUid();

			int resId;
			switch(EffectEnumHelper.ordinalOf(EffectEnumHelper.typeValues()[parent.getEffectInfo().getMEffectType()]))
			{
				case 0:
					resId = R.drawable.vd_effect_background_video;
					break;
				case 1:
					resId = R.drawable.vd_effect_background_merge;
					break;
				case 2:
					resId = R.drawable.vd_effect_background_audio;
					break;
				default:
					throw new NoWhenBranchMatchedException();
			}

			Drawable drawable = ContextCompat.getDrawable(context, resId);

			Intrinsics.checkNotNull(drawable);
			return drawable;
		}
	}

	/**
	 * Keeps the drawable's aspect ratio at row height: zoom 64 and a 32x16 intrinsic size give
	 * 128x64.
	 */
	final class EffectSizeProvider extends Lambda implements Function0
	{
		public EffectSizeProvider()
		{
			super(0);
		}

		@Override
		public Object invoke()
		{
			EffectTrack parent = EffectTrack.this;
			int width = (int)(parent.getZoom() * (float)parent.icon().getIntrinsicWidth() / (float)parent.icon().getIntrinsicHeight());
			return new Size(width, (int)parent.getZoom());
		}
	}

	final class EffectTextWidthProvider extends Lambda implements Function0
	{
		public EffectTextWidthProvider()
		{
			super(0);
		}

		@Override
		public Object invoke()
		{
			EffectTrack parent = EffectTrack.this;
			return (float)parent.textPaint.measureText((String)parent.name.getValue());
		}
	}

	/**
	 * Baseline below the row top that centres the text: row 64, text size 21.33 and font bottom
	 * 5.33 give 32 + (21.33 - 5.33) / 2 = 40.
	 */
	final class EffectTextBaselineProvider extends Lambda implements Function0
	{
		public EffectTextBaselineProvider()
		{
			super(0);
		}

		@Override
		public Object invoke()
		{
			EffectTrack parent = EffectTrack.this;
			return parent.getZoom() / 2.0f + (parent.textPaint.getTextSize() - parent.textPaint.getFontMetrics().bottom) / 2f;
		}
	}
}
