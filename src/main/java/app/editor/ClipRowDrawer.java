/*
 * Draws one timeline row per call and is applied to TrackItems in turn. Each call reads the shared
 * yRef as the row's top in content coordinates. It then advances yRef by the item's zoom (its row
 * height) plus view.itemSpacing, so the order of calls sets the vertical order of the rows.
 * Paints, scroll offset and time-to-pixel factors all come from the ProjectView.
 */
package app.editor;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.solsabex.app2.project.ProjectView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ClipRowDrawer extends Lambda implements Function1
{
	public final ProjectView view;
	public final kotlin.jvm.internal.Ref.FloatRef yRef;
	public final Canvas canvas;
	public final kotlin.jvm.internal.Ref.FloatRef cursorRef;

	public ClipRowDrawer(ProjectView view, kotlin.jvm.internal.Ref.FloatRef yRef, Canvas canvas, kotlin.jvm.internal.Ref.FloatRef cursorRef)
	{
		super(1);

		this.view = view;
		this.yRef = yRef;
		this.canvas = canvas;
		this.cursorRef = cursorRef;
	}

	@Override
	public Object invoke(Object itm)
	{
		TrackItem trackItem = (TrackItem)itm;
		Intrinsics.checkNotNullParameter(trackItem, "it");

		float zoom = trackItem.getZoom();

		// The dragged item gets no drawing here; the else branch only records its row top in
		// cursorRef.
		if(!Intrinsics.areEqual(view.dragItem, trackItem))
		{
			float y = yRef.element;
			float scrollY = view.scrollY;

			// Only rows that intersect the visible area are drawn
			if((y >= scrollY || y + zoom >= scrollY) && y < scrollY + view.contentHeight)
			{
				// With startTime 3000, viewStart 1000, duration 2000 and msToPix 0.1, left is 200
				// and right is 400.
				float left = (trackItem.getStartTime() - view.viewStart) * view.msToPix;
				float top = yRef.element - view.scrollY;
				float right = trackItem.getDuration() * view.msToPix + left;
				float bottom = top + zoom;
				canvas.drawRect(left, top, right, bottom, view.backgroundPaint);
				trackItem.drawTrack(canvas, top, view.viewStart, view.viewEnd, view.pixToMs, view.msToPix, view.scaling, false);
				if(Intrinsics.areEqual(view.trimItem, trackItem) || Intrinsics.areEqual(view.pressedItem, trackItem))
					canvas.drawRect(left, top, right, bottom, view.selectionPaint);

				// Edge handles show only on locked items whose duration is at least twice
				// trimGrabTime. A trimGrabTime of 500 needs 1000.
				if(trackItem.isLocked() && trackItem.getDuration() >= view.trimGrabTime << 1)
				{
					// Handle lines span the middle third of the row: zoom 90 gives offset 30, so
					// they run from top+30 to top+60.
					float offset = (float)(int)zoom / 3f;
					float focus = top + offset;
					float zoomOut = bottom - offset;
					float area = left + view.grabSlop;
					float surfaceCreated = right - view.grabSlop;
					Paint linePaint;

					// During a trim, the side being trimmed uses tickPaint: trimStart true marks
					// the left group, false marks the right.
					if(Intrinsics.areEqual(view.trimItem, trackItem) && view.trimStart)
						linePaint = view.tickPaint;
					else
						linePaint = view.edgeHandlePaint;

					Paint rightPaint;

					if(Intrinsics.areEqual(view.trimItem, trackItem) && !view.trimStart)
						rightPaint = view.tickPaint;
					else
						rightPaint = view.edgeHandlePaint;

					// Each side gets three lines, inset one, two and three grabSlops from the row
					// edge: grabSlop 8 and left 200 put the left lines at 208, 216 and 224.
					canvas.drawLine(area, focus, area, zoomOut, linePaint);
					canvas.drawLine(surfaceCreated, focus, surfaceCreated, zoomOut, rightPaint);
					area += view.grabSlop;
					surfaceCreated -= view.grabSlop;
					canvas.drawLine(area, focus, area, zoomOut, linePaint);
					canvas.drawLine(surfaceCreated, focus, surfaceCreated, zoomOut, rightPaint);
					area += view.grabSlop;
					surfaceCreated -= view.grabSlop;
					canvas.drawLine(area, focus, area, zoomOut, linePaint);
					canvas.drawLine(surfaceCreated, focus, surfaceCreated, zoomOut, rightPaint);
				}
			}
		}
		else
		{
			cursorRef.element = yRef.element;
		}

		// Advanced for every item, whether drawn, off screen or dragged, so later rows keep their
		// places.
		yRef.element += zoom + view.itemSpacing;
		return Unit.INSTANCE;
	}
}
