package app.ui;

public final class IgnoringConsumer implements io.reactivex.functions.Consumer<Throwable> {

    public static final IgnoringConsumer instance = new IgnoringConsumer();
    /** Callers read the shared instance under this name as well. */
    public static final IgnoringConsumer INSTANCE = instance;

    /**
     * Every Throwable passed in is dropped without being logged or rethrown.
     */
    @Override
    public final void accept(final Throwable throwable) {
    }
}
