// Stands in for the measurement SDK's result receiver: a task fills it once on the executor; the
// caller waits up to a time limit for it.
package app.inject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ResultHolder {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile String value;

    public void set(String value) {
        this.value = value;
        done.countDown();
    }

    /** The value, or null if none came within timeoutMs (or the wait was interrupted). */
    public String getString(long timeoutMs) {
        try {
            done.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return value;
    }
}
