/*
 * Holds a byte buffer together with the width and height it is read with; the references are
 * final, but the buffer's contents are not.
 */
package video.frame;

import androidx.annotation.RecentlyNonNull;

import java.nio.ByteBuffer;

public class VideoFrame {

    public final int width;
    public final int height;
    public final ByteBuffer buffer;

    public VideoFrame(@RecentlyNonNull ByteBuffer buffer, int width, int height) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }
}
