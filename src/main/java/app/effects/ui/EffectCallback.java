/*
 * Per-row check state contract used by the adapter and its listeners, keyed by row index and
 * effect type.
 */
package app.effects.ui;

public interface EffectCallback {
    boolean isChecked(int index, int type);
    void setChecked(int index, int type, boolean checked);
    boolean isAvailable(int index, int type);
}
