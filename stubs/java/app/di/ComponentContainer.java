// Stands in for Firebase's ComponentContainer (firebase-components) with the calls the ML Kit
// registrar copies (app.components) make; providers are untyped as those callers use them.
package app.di;

import java.util.Set;

import javax.inject.Provider;

public interface ComponentContainer {
    <T> T get(Class<T> type);

    Provider<Object> getProvider(Class<?> type);

    <T> Set<T> setOf(Class<T> type);
}
