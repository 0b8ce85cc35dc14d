package app.editor;

/**
 * Callbacks from the project view to its observer; ProjectLoadAction registers EditorFragment as
 * the observer.
 */
public abstract interface ProjectObserver
{
	public abstract void updateRenderSettings(long timeStart, long timeEnd, int width, int height, long duration, int rate, boolean flag);
	
	public abstract boolean isItemSelected(TrackItem item);
	
	public abstract boolean removeItem(TrackItem item);
	
	public abstract void seekTo(long time);
	
	public abstract void resizeItem(TrackItem item, boolean first, boolean second);
	
	public abstract void refresh();
	
	public abstract void moveItem(TrackItem item, boolean first, boolean second);
}
