package app.ui;

public final class NoOpRunnable implements p9.a_2 {

    /**
     * Stateless, so this one shared instance serves every caller; run() does nothing.
     */
    public static final NoOpRunnable instance = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
