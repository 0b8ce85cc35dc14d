// Stands in for ML Kit's MlKitThreadPool (mlkit common): the shared pool ML Kit runs work on, one
// thread per processor, idle threads ending after a minute.
package app.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SharedResource extends ThreadPoolExecutor {
    public SharedResource() {
        super(Runtime.getRuntime().availableProcessors(), Runtime.getRuntime().availableProcessors(),
                60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        allowCoreThreadTimeOut(true);
    }
}
