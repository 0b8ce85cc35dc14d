package app.ui;

public final class IgnoringConsumer implements io.reactivex.functions.Consumer<Throwable> {

    public static final IgnoringConsumer instance = new IgnoringConsumer();

    /**
     * Every Throwable passed in is dropped without being logged or rethrown.
     */
    @Override
    public final void accept(final Throwable throwable) {
    }
}
