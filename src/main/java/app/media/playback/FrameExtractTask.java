/*
 * Extracts one frame of the media at path at positionMs and posts it to the view model's frame
 * LiveData when run as a no-argument Kotlin function. The content handle supplies the descriptor,
 * plus a start offset and length when it is a file.
 */
package app.media.playback;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.media.ContentFileHandle;
import kotlin.jvm.internal.Lambda;
import com.solsabex.app2.IhsApp;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import util.Closeables;

public final class FrameExtractTask extends Lambda implements Function0 {
    public final MediaPlayerViewModel viewModel;
    public final String path;
    public final long positionMs;

    public FrameExtractTask(MediaPlayerViewModel viewModel, String path, long positionMs) {
        super(0);
        this.viewModel = viewModel;
        this.path = path;
        this.positionMs = positionMs;
    }

    @Override
    public Object invoke() {
        IhsApp ihsApp = viewModel.getApp();
        Uri uri = Uri.parse(path);
        ContentFileHandle contentFileHandle = new ContentFileHandle(ihsApp, uri);
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                if (contentFileHandle.isFile) {
                    mediaMetadataRetriever.setDataSource(contentFileHandle.getFileDescriptor(),
                            contentFileHandle.startOffset, contentFileHandle.length);
                } else {
                    mediaMetadataRetriever.setDataSource(contentFileHandle.getFileDescriptor());
                }
                // getFrameAtTime takes microseconds, so 1500 ms becomes 1,500,000.
                viewModel.frame.postValue(mediaMetadataRetriever.getFrameAtTime(positionMs * 1000L));
            } finally {
                mediaMetadataRetriever.release();
            }
        } catch (Throwable ignored) {
        }
        // Any failure above is dropped, and then no frame is posted; the content handle is still
        // closed here.
        Closeables.close(contentFileHandle, null);
        return Unit.INSTANCE;
    }
}
