/*
 * Wraps the byte buffer of a video frame, throwing NullPointerException with "null reference" when
 * the frame is null.
 */
package app.buffer;

import androidx.annotation.RecentlyNonNull;

import java.nio.ByteBuffer;
import java.util.Objects;

import video.frame.VideoFrame;

public class BufferHolder
{
    public final ByteBuffer buffer;

    public BufferHolder(@RecentlyNonNull VideoFrame frame)
    {
        buffer = Objects.requireNonNull(frame, "null reference").buffer;
    }
}
