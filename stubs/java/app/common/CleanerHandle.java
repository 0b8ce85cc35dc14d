// Stands in for ML Kit's CloseGuard.Factory (mlkit common): hands out close guards registered with
// one Cleaner. Only its constructor is called.
package app.common;

public final class CleanerHandle {
    private final Cleaner cleaner;

    public CleanerHandle(Cleaner cleaner) {
        this.cleaner = cleaner;
    }
}
