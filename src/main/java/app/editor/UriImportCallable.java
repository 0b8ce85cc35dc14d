/*
 * Imports a list of URIs one after another, then moves the timeline cursor forward by the longest
 * imported duration. For example, durations 3000 and 5000 add 5000. Each import gets the track id
 * from the previous result, so the first import uses the passed trackId. Unless the import is
 * temporary, each URI's read permission (flag 1) is persisted.
 */
package app.editor;

import android.net.Uri;

import com.solsabex.app2.core.TrackData;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class UriImportCallable implements Callable
{
	public final EditorFragment host;
	public final List uris;
	public final boolean temporary;
	public final Long trackId;

	public UriImportCallable(EditorFragment host, List uris, boolean temporary, Long trackId)
	{
		this.host = host;
		this.uris = uris;
		this.temporary = temporary;
		this.trackId = trackId;
	}

	@Override
	public final Object call()
	{
		EditorFragment host = this.host;
		Iterable uris = this.uris;
		boolean temporary = this.temporary;
		Long trackId = this.trackId;
		Intrinsics.checkNotNullParameter(host, "this$0");
		Intrinsics.checkNotNullParameter(uris, "$uris");
		long maxDuration = 0L;

		for(Uri uri : (Iterable<Uri>)uris)
		{
			TrackTimeline timeline = host.timeline;
			TrackData result;
			if(timeline == null)
				result = null;
			else
				result = timeline.importMedia(host.getApp(), uri, trackId, true);

			// A null result, for example with no timeline loaded, resets trackId to null for the
			// next URI and counts as duration 0.
			trackId = result == null ? null : result.getMTrackId();
			maxDuration = Math.max(maxDuration, result == null ? 0L : result.getMDuration());

			if(!temporary)
				host.getApp().getContentResolver().takePersistableUriPermission(uri, 1);
		}

		TrackTimeline timeline = host.timeline;
		if(timeline != null)
			timeline.setCursor(timeline.getCursor() + maxDuration);

		return Unit.INSTANCE;
	}
}
