package app.ui;

public final class IgnoringConsumer implements p9.b_2<Throwable> {

    public static final IgnoringConsumer instance = new IgnoringConsumer();

    /**
     * Every Throwable passed in is dropped without being logged or rethrown.
     */
    @Override
    public final void d(final Throwable throwable) {
    }
}
