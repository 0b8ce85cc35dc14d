package theme;

/**
 * The app theme choice, stored by ordinal in the NIGHT_MODE preference: follow the system, always
 * night, always light, or night when the light sensor reads dark.
 */
public enum NightMode {
    SYSTEM,
    NIGHT,
    LIGHT,
    SENSOR
}
