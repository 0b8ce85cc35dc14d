/*
 * Completable observer that runs an action on completion or passes the error to a consumer, and
 * then marks itself disposed. A throw from either callback is rethrown if fatal; otherwise it goes
 * to RxJavaPlugins.onError, so a non-fatal exception does not escape to the upstream. The object
 * also serves as a Consumer of Throwable, which reports anything it receives as an
 * OnErrorNotImplementedException.
 */
package rx.observers;

import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class CallbackObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable, Consumer {
    public final Consumer<? super Throwable> errorConsumer;
    public final Action completeAction;

    @Override // actions.Consumer
    public void accept(Object obj) {
        Throwable th2 = (Throwable) obj;
        RxJavaPlugins.onError(new OnErrorNotImplementedException(th2));
    }

    public CallbackObserver(Consumer<? super Throwable> consumer, Action callback) {
        this.errorConsumer = consumer;
        this.completeAction = callback;
    }

    @Override // streams.CompletableSubscriber
    public void onSubscribe(Disposable disposable) {
        // setOnce keeps only the first upstream Disposable; a second one is disposed and not
        // stored.
        DisposableHelper.setOnce(this, disposable);
    }

    @Override // streams.CompletableSubscriber
    public void onError(Throwable e) {
        try {
            this.errorConsumer.accept(e);
        } catch (Throwable th) {
            Throwable th2 = th;
            Exceptions.throwIfFatal(th);
            RxJavaPlugins.onError(th2);
        }
        // The DISPOSED marker is written after the consumer runs, so isDisposed still reads false
        // inside the error callback.
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override // streams.CompletableSubscriber
    public void onComplete() {
        try {
            this.completeAction.run();
        } catch (Throwable th) {
            Throwable th2 = th;
            Exceptions.throwIfFatal(th);
            RxJavaPlugins.onError(th2);
        }
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override // disposables.Disposable
    public void dispose() {
        // Swaps in the DISPOSED marker and disposes the upstream it replaced, if there was one.
        DisposableHelper.dispose(this);
    }

    @Override // disposables.Disposable
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
