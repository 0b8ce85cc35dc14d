package app.ui;

public final class NoOpRunnable implements io.reactivex.functions.Action {

    /**
     * Stateless, so this one shared instance serves every caller; run() does nothing.
     */
    public static final NoOpRunnable instance = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
