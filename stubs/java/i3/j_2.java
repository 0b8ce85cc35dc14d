// Stands in for ExoPlayer's FlacFrameReader.SampleNumberHolder (obfuscated i3.j_2): p = the sample
// number read from a frame header.
package i3;

public final class j_2 {
    public long p;
}
