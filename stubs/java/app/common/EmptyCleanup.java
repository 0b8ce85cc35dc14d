// Stands in for ML Kit's no-op cleanup (mlkit common), used for the cleaner's reference to itself.
package app.common;

public final class EmptyCleanup implements Runnable {
    public static final EmptyCleanup INSTANCE = new EmptyCleanup();

    @Override
    public void run() {
    }
}
