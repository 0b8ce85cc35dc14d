package rx.observers;

import app.collect.ErrorLogger;

import java.util.concurrent.atomic.AtomicReference;

import streams.SingleObserver;
import disposables.Disposable;
import exceptions.CombinedErrorException;
import actions.Consumer;
import helpers.DisposableHelper;
import plugins.PluginHooks;

/**
 * Single observer that passes the value or the error to one of two consumers.
 */
public final class ConsumerObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {
    public final Consumer<? super T> nextConsumer;
    public final Consumer<? super Throwable> errorConsumer;

    public ConsumerObserver(Consumer<? super T> consumer, Consumer<? super Throwable> consumer2) {
        this.nextConsumer = consumer;
        this.errorConsumer = consumer2;
    }

    @Override // streams.SingleObserver
    public void onSubscribe(Disposable disposable) {
        DisposableHelper.setOnce(this, disposable);
    }

    @Override // streams.SingleObserver
    public void onError(Throwable th) {
        // The DISPOSED mark is set before the consumer runs, so isDisposed() is already true
        // inside the callback.
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.errorConsumer.accept(th);
        } catch (Throwable th2) {
            ErrorLogger.log(th2);
            PluginHooks.onError(new CombinedErrorException(th, th2));
        }
    }

    @Override // streams.SingleObserver
    public void onSuccess(T t) {
        // Marked DISPOSED first. A throw from the value consumer goes to PluginHooks, not back to
        // the source.
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.nextConsumer.accept(t);
        } catch (Throwable th) {
            ErrorLogger.log(th);
            PluginHooks.onError(th);
        }
    }

    @Override // disposables.Disposable
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override // disposables.Disposable
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
