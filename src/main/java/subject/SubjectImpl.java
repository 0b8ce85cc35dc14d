/*
 * Multicast subject: each item passed to onNext goes to the subscribers present at that moment,
 * and past items are not replayed. Subscribers sit in an immutable array inside an
 * AtomicReference, replaced copy-on-write in compareAndSet loops, so emission walks a snapshot
 * without locks. Swapping in the shared TERMINATED array marks completion or failure, and a
 * subscriber arriving later immediately gets the stored error or onComplete. Each subscriber is
 * wrapped in a SubjectSubscription whose flag marks disposal and removes it from the array.
 */
package subject;

import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;

import io.reactivex.plugins.RxJavaPlugins;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SubjectImpl<T> extends SubjectBase<T> {
    // EMPTY when there are no subscribers, TERMINATED after onError or onComplete.
    public final AtomicReference<SubjectSubscription<T>[]> subscribers;

    // Written before the swap to TERMINATED, so subscribers arriving after a failure receive the
    // error rather than onComplete.
    public Throwable terminalError;
    // Both arrays have length zero, so they are told apart by identity comparison.
    public static final SubjectSubscription[] TERMINATED = new SubjectSubscription[0];
    public static final SubjectSubscription[] EMPTY = new SubjectSubscription[0];

    public SubjectImpl() {
        this.subscribers = new AtomicReference<SubjectSubscription<T>[]>(EMPTY);
    }

    @Override
    public void onError(Throwable t) {
        Objects.requireNonNull(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        // A terminal event that subscribers can no longer receive goes to the global RxJava error
        // handler instead.
        if (subscribers.get() == TERMINATED) {
            RxJavaPlugins.onError(t);
        }
        else {
            terminalError = t;
            for (SubjectSubscription<T> d : subscribers.getAndSet(TERMINATED)) {
                if (d.get()) {
                    RxJavaPlugins.onError(t);
                }
                else {
                    d.downstream.onError(t);
                }
            }
        }
    }

    @Override
    public void onComplete() {
        if (subscribers.get() == TERMINATED) {
            return;
        }
        for (SubjectSubscription<T> d : subscribers.getAndSet(TERMINATED)) {
            if (!d.get()) {
                d.downstream.onComplete();
            }
        }
    }

    @Override
    public void onNext(T t) {
        Objects.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
        // Walks a snapshot; a subscriber added during delivery sees only later items.
        for (SubjectSubscription<T> d : subscribers.get()) {
            if (!d.get()) {
                d.downstream.onNext(t);
            }
        }
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        final var pd = new SubjectSubscription<>(t, this);
        // onSubscribe runs before the add, so a subscriber that disposes inside it is removed
        // right after being added.
        t.onSubscribe(pd);
        if (add(pd)) {
            if (pd.get()) {
                removeSubscriber(pd);
            }
        }
        else {
            // Subject already terminated: replay the stored error, or onComplete when it finished
            // normally.
            Throwable ex = terminalError;
            if (ex != null) {
                t.onError(ex);
            }
            else {
                t.onComplete();
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // After termination any new upstream is disposed at once; otherwise the Disposable is
        // ignored.
        if (subscribers.get() == TERMINATED) {
            d.dispose();
        }
    }

    /** True until the subject has completed or failed. */
    public boolean isActive() {
        return subscribers.get() != TERMINATED;
    }

    public void complete() {
        onComplete();
    }

    public void fail(Throwable t) {
        onError(t);
    }

    public boolean hasSubscribers() {
        return subscribers.get().length != 0;
    }

    boolean add(SubjectSubscription<T> ps) {
        SubjectSubscription<T>[] array;
        SubjectSubscription<T>[] newArray;
        do {
            array = subscribers.get();
            if (array == TERMINATED) {
                return false;
            }

            // Example: with two subscribers a new array of three is built with ps at index 2; if
            // another thread changed the array in between, the CAS fails and the copy is redone.
            int len = array.length;
            newArray = new SubjectSubscription[len + 1];
            System.arraycopy(array, 0, newArray, 0, len);
            newArray[len] = ps;
        } while (!subscribers.compareAndSet(array, newArray));

        return true;
    }

    public void removeSubscriber(SubjectSubscription<T> ps) {
        SubjectSubscription<T>[] array;
        SubjectSubscription<T>[] newArray;

        do {
            array = subscribers.get();
            if (array == TERMINATED || array == EMPTY) {
                return;
            }

            int len = array.length;
            int j = -1;
            for (int i = 0; i < len; i++) {
                if (array[i] == ps) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }
            // Removing the last subscriber restores the shared EMPTY instance, which the identity
            // check above relies on.
            if (len == 1) {
                newArray = EMPTY;
            }
            else {
                newArray = new SubjectSubscription[len - 1];
                System.arraycopy(array, 0, newArray, 0, j);
                // Example: [a, b, c] with j = 1 copies a, then len - j - 1 = 1 element from index
                // 2, giving [a, c].
                System.arraycopy(array, j + 1, newArray, j, len - j - 1);
            }
        } while (!subscribers.compareAndSet(array, newArray));
    }

    // The inherited boolean is the disposed flag: false while active, true after dispose.
    public static final class SubjectSubscription<T> extends AtomicBoolean implements Disposable {
        public final Observer<? super T> downstream;
        public final SubjectImpl<T> parent;

        public SubjectSubscription(Observer<? super T> actual, SubjectImpl<T> parent) {
            this.downstream = actual;
            this.parent = parent;
        }

        @Override
        public void dispose() {
            // compareAndSet makes the removal run once even when dispose is called twice or
            // concurrently.
            if (compareAndSet(false, true)) {
                parent.removeSubscriber(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
