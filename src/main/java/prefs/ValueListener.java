/*
 * Single-method callback that takes a String key and an untyped Object value.
 */
package prefs;

public interface ValueListener {
    void onValueChanged(String key, Object value);
}
