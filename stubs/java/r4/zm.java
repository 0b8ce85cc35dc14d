// Stand-in for Google Mobile Ads' internal MediaContent wrapper (obfuscated r4.zm): `a.b()` is the
// media aspect ratio of a placeholder ad.
package r4;

public final class zm {
    public final Content a;

    public zm(Content content) {
        a = content;
    }

    public static final class Content {
        private final float aspectRatio;

        public Content(float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        public float b() { return aspectRatio; }
    }
}
