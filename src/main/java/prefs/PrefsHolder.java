/*
 * Immutable wrapper that holds one PreferenceStore in a public final field.
 */
package prefs;

public final class PrefsHolder {
    public final PreferenceStore prefs;

    public PrefsHolder(PreferenceStore prefs) {
        this.prefs = prefs;
    }
}
