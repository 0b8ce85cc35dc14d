/*
 * Single-method callback, used with ConsentController, that receives a boolean enabled flag.
 */
package prefs;

public interface ConsentListener {
    void onToggle(boolean enabled);
}
