// Stand-in for ML Kit's com.google.mlkit.common.sdkinternal.MlKitContext under the obfuscated name
// the first-commit files use (x7.i_2): the process-wide ML Kit context; c() = getInstance(). The
// stand-in detectors need nothing from it, so it carries no state.
package x7;

public class i_2 {
    private static final i_2 INSTANCE = new i_2();

    protected i_2() {}

    /** MlKitContext.getInstance() */
    public static i_2 c() { return INSTANCE; }
}
