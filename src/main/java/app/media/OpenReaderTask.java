/*
 * Opens the strip's media from its content URI and installs a reader; the strip's constructor
 * registers this task on taskQueue. It picks a stream using keepAspect and records the stream
 * info. It then initializes the media, and only after that publishes a MediaReader under
 * readerLock, creates the scaler and posts a redraw. When the media cannot be opened, no stream
 * matches, or initialization fails, the media is closed and the reader stays null, so readFrame
 * keeps returning null.
 */
package app.media;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.Lambda;

import com.solsabex.app2.core.Media;
import com.solsabex.app2.core.MediaReader;

import kotlin.jvm.functions.Function0;

import java.util.Objects;

import kotlin.Unit;

public final class OpenReaderTask extends Lambda implements Function0 {
    public final ThumbnailStrip strip;
    public final Context context;

    public OpenReaderTask(Context context, ThumbnailStrip strip) {
        super(0);
        this.context = context;
        this.strip = strip;
    }

    @Override
    public Object invoke() {
        Media media = Media.companion.openMedia(
                new ContentFileHandle(
                        context,
                        Uri.parse(strip.mediaInfo.getMContent())));
        if (media != null) {
            int streamIdx = media.findStream(strip.keepAspect);
            if (streamIdx < 0) {
                media.close();
            } else {
                strip.streamInfo = Objects.requireNonNull(strip.mediaInfo.getStreamInfo(strip.keepAspect));
                media.currentStream = streamIdx;
                if (media.initialize(media.handle, streamIdx)) {
                    synchronized (strip.readerLock) {
                        strip.reader = new MediaReader(media);
                    }

                    strip.createScaler();
                    strip.redraw.postValue(true);
                } else {
                    media.close();
                }
            }
        }

        return Unit.INSTANCE;
    }
}
