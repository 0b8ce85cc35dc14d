// Stands in for ML Kit's ExecutorSelector (mlkit common): holds the provider of the shared pool,
// which is asked only when an executor is needed. Only its constructor is called.
package app.common;

import javax.inject.Provider;

public final class SharedResourceHolder {
    private final Provider<?> pool;

    public SharedResourceHolder(Provider<?> pool) {
        this.pool = pool;
    }
}
