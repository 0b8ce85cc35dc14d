package app.ui;

public final class NoOpRunnable implements io.reactivex.functions.Action {

    /**
     * Stateless, so this one shared instance serves every caller; run() does nothing.
     */
    public static final NoOpRunnable instance = new NoOpRunnable();
    /** Callers read the shared instance under this name as well. */
    public static final NoOpRunnable INSTANCE = instance;

    @Override
    public final void run() {
    }
}
