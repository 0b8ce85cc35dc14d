/*
 * Returns the app's targetSdkVersion as text through the shared INSTANCE, or an empty string when
 * ApplicationInfo is null; the argument must be a Context.
 */
package app.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class TargetSdkVersionReader implements versions.VersionComponent.VersionExtractor {
    public static final TargetSdkVersionReader INSTANCE = new TargetSdkVersionReader();

    @Override
    public String getVersion(Object ctx) {
        ApplicationInfo info = ((Context) ctx).getApplicationInfo();
        return info != null ? String.valueOf(info.targetSdkVersion) : "";
    }
}
