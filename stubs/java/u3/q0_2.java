// Stand-in for Google Mobile Ads' internal error log (obfuscated u3.q0_2).
package u3;

import android.util.Log;

public final class q0_2 {
    private q0_2() {
    }

    public static void g(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
