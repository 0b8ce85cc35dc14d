package helpers;

/**
 * Helpers for the app component's construction.
 */
public final class ParamTypeLists {
    private ParamTypeLists() {
    }

    /**
     * Registers a module instance for the component: it must be set, like Dagger's
     * checkBuilderRequirement.
     */
    public static <T> void register(T instance, Class<T> type) {
        if (instance == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }
}
