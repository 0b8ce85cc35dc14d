// Stands in for ExoPlayer's FlacStreamMetadata as copied into the Mobile Ads SDK (obfuscated r4.zs1),
// with the fields util.AppUtils reads: b = max block size in samples, e = sample rate, f = its frame
// header key, g = channel count, i = the frame header key of the bits per sample.
package r4;

public final class zs1 {
    public final int b;
    public final int e;
    public final int f;
    public final int g;
    public final int i;

    public zs1(int maxBlockSizeSamples, int sampleRate, int channels, int bitsPerSample) {
        b = maxBlockSizeSamples;
        e = sampleRate;
        g = channels;
        f = sampleRateKey(sampleRate);
        i = bitsPerSampleKey(bitsPerSample);
    }

    private static int sampleRateKey(int rate) {
        switch (rate) {
            case 88200: return 1;
            case 176400: return 2;
            case 192000: return 3;
            case 8000: return 4;
            case 16000: return 5;
            case 22050: return 6;
            case 24000: return 7;
            case 32000: return 8;
            case 44100: return 9;
            case 48000: return 10;
            case 96000: return 11;
            default: return -1;
        }
    }

    private static int bitsPerSampleKey(int bits) {
        switch (bits) {
            case 8: return 1;
            case 12: return 2;
            case 16: return 4;
            case 20: return 5;
            case 24: return 6;
            default: return -1;
        }
    }
}
