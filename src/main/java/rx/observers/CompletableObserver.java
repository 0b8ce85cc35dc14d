/*
 * Completable observer with no callbacks. Completion only marks it disposed; an error marks it
 * disposed and is reported to RxJavaPlugins wrapped in OnErrorNotImplementedException. Its simple
 * name matches the RxJava interface, so the interface has to be named in full.
 */
package rx.observers;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class CompletableObserver extends AtomicReference<Disposable> implements io.reactivex.CompletableObserver, Disposable {
    @Override // streams.CompletableSubscriber
    public void onSubscribe(Disposable disposable) {
        DisposableHelper.setOnce(this, disposable);
    }

    @Override // streams.CompletableSubscriber
    public void onError(Throwable e) {
        // Marking it disposed first means isDisposed is already true when the global handler sees
        // the error.
        lazySet(DisposableHelper.DISPOSED);
        RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
    }

    @Override // streams.CompletableSubscriber
    public void onComplete() {
        lazySet(DisposableHelper.DISPOSED);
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
