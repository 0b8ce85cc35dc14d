/*
 * Single observer that passes the success value to one consumer and the error to another. It first
 * marks itself disposed, so isDisposed is true inside either callback. A throw from the success
 * consumer is reported alone to RxJavaPlugins, while a throw from the error consumer is reported
 * together with the original error.
 */
package rx.observers;

import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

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
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.errorConsumer.accept(th);
        } catch (Throwable th2) {
            // throwIfFatal rethrows fatal errors such as VirtualMachineError instead of reporting
            // them.
            Exceptions.throwIfFatal(th2);
            // CompositeException keeps both the original error th and the consumer's failure th2,
            // so neither is lost.
            RxJavaPlugins.onError(new CompositeException(th, th2));
        }
    }

    @Override // streams.SingleObserver
    public void onSuccess(T t) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.nextConsumer.accept(t);
        } catch (Throwable th) {
            Exceptions.throwIfFatal(th);
            RxJavaPlugins.onError(th);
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
