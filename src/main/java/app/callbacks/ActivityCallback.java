/*
 * Abstract hooks a host implements to receive the attached Activity, export task events and an
 * active flag.
 */
package app.callbacks;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

import app.export.ExportTask;

public abstract class ActivityCallback {
    public abstract void onActivityAttached(@RecentlyNonNull Activity activity);
    public abstract void onEvent(ExportTask task);
    public abstract void setActive(boolean active);
}
