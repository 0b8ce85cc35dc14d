/*
 * Observer that passes subscribe, next, error and complete signals to four caller-supplied
 * functions and keeps the upstream Disposable in its own reference. Once that reference holds the
 * DISPOSED marker, later next and complete signals are dropped, and a later error goes to
 * RxJavaPlugins instead of the error consumer. A throw from the subscribe or next consumer
 * disposes the upstream and is routed through onError.
 */
package rx.observers;

import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class LambdaObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
    public final Consumer<? super T> nextConsumer;
    public final Consumer<? super Throwable> errorConsumer;
    public final Action completeAction;
    public final Consumer<? super Disposable> subscribeConsumer;

    public LambdaObserver(Consumer<? super T> consumer, Consumer<? super Throwable> consumer2, Action callback, Consumer<? super Disposable> consumer3) {
        this.nextConsumer = consumer;
        this.errorConsumer = consumer2;
        this.completeAction = callback;
        this.subscribeConsumer = consumer3;
    }

    @Override // streams.Observer
    public void onSubscribe(Disposable disposable) {
        if (DisposableHelper.setOnce(this, disposable)) {
            try {
                // Runs only when setOnce stored this upstream, so a duplicate subscription never
                // reaches the consumer.
                this.subscribeConsumer.accept(this);
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                disposable.dispose();
                onError(th);
            }
        }
    }

    @Override // streams.Observer
    public void onNext(T t) {
        if (!isDisposed()) {
            try {
                this.nextConsumer.accept(t);
            } catch (Throwable th) {
                // Disposing through get() leaves the stored reference unchanged, so the onError
                // that follows still sees isDisposed false and hands th to the error consumer. For
                // example, an IOException from nextConsumer cancels the upstream and reaches
                // errorConsumer.
                Exceptions.throwIfFatal(th);
                get().dispose();
                onError(th);
            }
        }
    }

    @Override // streams.Observer
    public void onError(Throwable th) {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                this.errorConsumer.accept(th);
            } catch (Throwable th2) {
                Exceptions.throwIfFatal(th2);
                RxJavaPlugins.onError(new CompositeException(th, th2));
            }
        } else {
            // Errors that arrive after termination or dispose go to the global handler instead of
            // being dropped.
            RxJavaPlugins.onError(th);
        }
    }

    @Override // streams.Observer
    public void onComplete() {
        // Unlike onError, a complete signal after termination is dropped without being reported.
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                this.completeAction.run();
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                RxJavaPlugins.onError(th);
            }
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
