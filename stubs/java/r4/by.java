// Stand-in for Google Mobile Ads' internal native ad implementation (obfuscated r4.by): a plain
// placeholder ad made locally, whose assets NativeAdPresenter reads through `a`.
package r4;

public final class by extends z3.b_2 {
    public final Assets a;

    public by(String headline, String body, String price, String callToAction, float aspectRatio) {
        a = new Assets(headline, body, price, callToAction, new zm.Content(aspectRatio));
    }

    /** The ad's assets: b headline, g body, m price, h call to action, B media content. */
    public static final class Assets {
        private final String headline, body, price, callToAction;
        private final zm.Content media;

        Assets(String headline, String body, String price, String callToAction, zm.Content media) {
            this.headline = headline;
            this.body = body;
            this.price = price;
            this.callToAction = callToAction;
            this.media = media;
        }

        public String b() { return headline; }

        public String g() { return body; }

        public String m() { return price; }

        public String h() { return callToAction; }

        public zm.Content B() { return media; }
    }
}
