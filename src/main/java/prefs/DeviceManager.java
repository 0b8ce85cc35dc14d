package prefs;

/**
 * Device features the settings depend on: whether a light sensor exists (night mode SENSOR).
 */
public interface DeviceManager {
    boolean isAvailable();

    default boolean hasSensor() {
        return isAvailable();
    }
}
