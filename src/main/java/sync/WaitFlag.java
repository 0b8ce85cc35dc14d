package sync;

import app.main.ConsumerAdapter;
import app.main.ProgressRunnable;
import app.ui.BlockCallable;
import io.reactivex.functions.Action;
import io.reactivex.internal.operators.completable.CompletableFromCallable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function0;

/**
 * A one-shot gate: a block runs once on the io scheduler; await() blocks callers until it has
 * finished (successfully or with error). ProgressRunnable (kind 3) marks it done; ConsumerAdapter
 * (kind 5) records the error and then runs onComplete.
 */
public final class WaitFlag {
    public final Object lock = new Object();
    public boolean done;
    public Throwable error;
    public final Action onComplete = new ProgressRunnable(this);
    /** The block that onReady queued and the first await() starts, or null. */
    private Function0<?> queued;

    /** Runs block in the background; await() returns once it has finished. */
    public void run(Function0<?> block) {
        new CompletableFromCallable(new BlockCallable(block))
                .subscribeOn(Schedulers.io())
                .subscribe(onComplete, new ConsumerAdapter(this));
    }

    /**
     * Queues the block: it starts with the first await(), which the waiters then pass once it has
     * run. A block queued from a constructor so starts only after the object is built.
     */
    public void onReady(Function0<?> block) {
        synchronized (lock) {
            queued = block;
        }
    }

    /** Blocks until the block has finished, starting a queued one first. */
    public void await() {
        Function0<?> block;
        synchronized (lock) {
            block = queued;
            queued = null;
        }
        if (block != null) run(block);
        synchronized (lock) {
            while (!done) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
