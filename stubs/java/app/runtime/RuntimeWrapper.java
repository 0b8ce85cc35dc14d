// Stands in for ML Kit's ModelFileHelper (mlkit common), built over the ML Kit context (x7.i_2).
// Only its constructor is called.
package app.runtime;

import x7.i_2;

public final class RuntimeWrapper {
    private final i_2 context;

    public RuntimeWrapper(i_2 context) {
        this.context = context;
    }
}
