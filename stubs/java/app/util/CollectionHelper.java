// Stands in for Guava's Suppliers.memoize as copied into the measurement SDK (app.util.CollectionHelper):
// the returned provider asks the delegate once, on first get(), and then returns that value.
package app.util;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import javax.inject.Provider;

public final class CollectionHelper {
    private CollectionHelper() {
    }

    public static <T> Provider<T> memoize(Provider<T> delegate) {
        Supplier<T> once = Suppliers.memoize(delegate::get);
        return once::get;
    }
}
