// Stands in for Guava's Suppliers.ofInstance supplier as copied into the measurement SDK: a provider
// that always returns the instance it was built with.
package app.inject;

import javax.inject.Provider;

public final class ProviderFactory<T> implements Provider<T> {
    private final T instance;

    public ProviderFactory(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
