// Stand-in for ML Kit's com.google.mlkit.vision.segmentation.SegmentationMask (segmentation-selfie),
// under the obfuscated name the first-commit files use (f8.a_2; field a = getBuffer()). It is the
// first-commit copy app.buffer.BufferHolder (the mask's buffer) made from a video.frame.VideoFrame
// (buffer, width, height): one float per pixel, row by row, the confidence (0..1) that the pixel
// belongs to the person.
package f8;

import java.nio.ByteBuffer;

import app.buffer.BufferHolder;
import video.frame.VideoFrame;

public class a_2 extends BufferHolder {
    /** getBuffer() */
    public final ByteBuffer a;
    private final int width;
    private final int height;

    public a_2(VideoFrame frame) {
        super(frame);
        a = buffer;
        width = frame.width;
        height = frame.height;
    }

    public ByteBuffer getBuffer() { return a; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
