// Stand-in for com.google.android.gms.tasks.Task (play-services-tasks), under the name the
// first-commit files use (tasks.Task): the result of an asynchronous ML Kit call. It completes once,
// with a result or an exception; listeners added before or after completion are called once, on
// the main thread, as the Play services Task does.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final Object lock = new Object();
    private final List<TaskListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** Completes the task with a result; later calls are ignored. */
    public void setResult(T value) {
        finish(value, null);
    }

    /** Completes the task with a failure; later calls are ignored. */
    public void setException(Exception e) {
        finish(null, e);
    }

    private void finish(T value, Exception e) {
        List<TaskListener<T>> toCall;
        synchronized (lock) {
            if (complete) return;
            complete = true;
            result = value;
            exception = e;
            toCall = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (TaskListener<T> l : toCall) dispatch(l);
    }

    private void dispatch(TaskListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }

    public boolean isComplete() {
        synchronized (lock) { return complete; }
    }

    public boolean isSuccessful() {
        synchronized (lock) { return complete && exception == null; }
    }

    /** The result, or null while running or after a failure. */
    public T getResult() {
        synchronized (lock) { return result; }
    }

    public Exception getException() {
        synchronized (lock) { return exception; }
    }

    /** Calls listener on the main thread when the task completes (at once if it already has). */
    public Task<T> addListener(TaskListener<T> listener) {
        boolean now;
        synchronized (lock) {
            now = complete;
            if (!now) listeners.add(listener);
        }
        if (now) dispatch(listener);
        return this;
    }
}
