package fontprovider;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs each task on the thread of the given handler (AndroidX's RequestExecutor.HandlerExecutor).
 */
public final class PostingExecutor implements Executor {
    public final Handler handler;

    public PostingExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        if (!handler.post(command)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
