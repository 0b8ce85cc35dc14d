/*
 * Timeline operations the project view reads and drives: zoom, cursor, duration, item enabling and
 * times, selected ids, and a visit over every item.
 */
package app.editor;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract interface ProjectProvider
{
	public abstract float getZoom();
	
	public abstract boolean setItemEnabled(TrackItem item, boolean enabled);
	
	/**
	 * Both click listeners pass null and treat each returned id as a time position.
	 */
	public abstract Set<Long> getSelectedIds(TrackItem item);
	
	public abstract long getCursor();
	
	public abstract boolean setZoom(float zoom);
	
	public abstract long getDuration();
	
	public abstract void setItemStart(TrackItem item, long time);
	
	public abstract void setItemEnd(TrackItem item, long time);
	
	public abstract void forEachItem(Function1<? super TrackItem, Unit> visitor);
	
	public abstract void setCursor(long time);
}
