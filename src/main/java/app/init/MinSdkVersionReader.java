/*
 * Returns the app's minSdkVersion as text through the shared INSTANCE. It returns an empty string
 * when ApplicationInfo is null or the platform predates API 24, which added that field.
 */
package app.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

public final class MinSdkVersionReader implements versions.VersionComponent.VersionExtractor {
    public static final MinSdkVersionReader INSTANCE = new MinSdkVersionReader();

    @Override
    public String getVersion(Object ctx) {
        ApplicationInfo info = ((Context) ctx).getApplicationInfo();
        return (info == null || Build.VERSION.SDK_INT < 24) ? "" : String.valueOf(info.minSdkVersion);
    }
}
