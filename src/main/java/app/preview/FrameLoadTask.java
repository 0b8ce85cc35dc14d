/*
 * Grabs a single video frame at a given position on whatever thread invokes it and posts the
 * bitmap to the view model's thumbnail state, or posts nothing if anything fails.
 */
package app.preview;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.media.ContentFileHandle;

import com.solsabex.app2.IhsApp;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import util.Closeables;

public final class FrameLoadTask extends Lambda implements Function0 {
    public final VideoViewModel viewModel;
    public final String path;
    /**
     * Read as milliseconds: it is scaled by 1000 before being handed to the retriever, which
     * expects microseconds.
     */
    public final long positionUs;

    public FrameLoadTask(VideoViewModel videoViewModel, String path, long position) {
        super(0);
        this.viewModel = videoViewModel;
        this.path = path;
        this.positionUs = position;
    }

    @Override // functions.Function0
    public Object invoke() {
        IhsApp ihsApp = this.viewModel.getApp();
        Uri parse = Uri.parse(this.path);
        ContentFileHandle ch = new ContentFileHandle(ihsApp, parse);
        VideoViewModel videoViewModel = this.viewModel;
        long j = this.positionUs;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                // A file-backed handle reads only the slice starting at startOffset and spanning
                // length bytes; otherwise the whole descriptor is used.
                if (ch.isFile) {
                    mediaMetadataRetriever.setDataSource(ch.getFileDescriptor(), ch.startOffset, ch.length);
                } else {
                    mediaMetadataRetriever.setDataSource(ch.getFileDescriptor());
                }
                // For example a stored position of 2500 becomes 2,500,000 microseconds, which is
                // 2.5 seconds into the clip.
                videoViewModel.thumbnailState.postValue(mediaMetadataRetriever.getFrameAtTime(j * 1000L));
            } finally {
                mediaMetadataRetriever.release();
            }
        } catch (Throwable unused) {
        }
        Closeables.closeFinally(ch, null);
        return Unit.INSTANCE;
    }
}
