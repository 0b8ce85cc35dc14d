/*
 * Key-value contract with boolean, int and String getters and setters, each getter taking a
 * default, plus ValueListener registration.
 */
package prefs;

public interface PreferenceStore {
    boolean getBoolean(String key, boolean defaultValue);

    void putBoolean(String key, boolean value);

    int getInt(String key, int defaultValue);

    void putInt(String key, int value);

    String getString(String key, String defaultValue);

    void putString(String key, String value);

    void registerListener(ValueListener listener);
}
