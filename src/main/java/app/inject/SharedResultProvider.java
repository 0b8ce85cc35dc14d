/*
 * Singleton Provider whose get delegates to one provider built at construction by passing a
 * ProviderFactory over a new ResultSource through CollectionHelper.memoize.
 */
package app.inject;

import app.util.CollectionHelper;
import javax.inject.Provider;

public final class SharedResultProvider implements Provider {
    public static final SharedResultProvider INSTANCE = new SharedResultProvider();
    public final Provider<ProviderResult> provider;

    public SharedResultProvider() {
        ResultSource resultSource = new ResultSource();
        // Built once in the constructor, so every get call on INSTANCE goes through this same
        // wrapped provider.
        provider = CollectionHelper.memoize(new ProviderFactory<>(resultSource));
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
