// Stands in for Phenotype's direct-boot check (DirectBootUtils.supportsDirectBoot) as CachedResource calls it.
package app.face;

import android.os.Build;

/** Whether storage may be restricted by direct boot, which exists from Android 7.0 (API 24) on. */
public final class TaskExecutor {
  private TaskExecutor() {}

  /**
   * True from API 24 on, where credential-encrypted storage can be locked until the user unlocks
   * the device; below that, SharedPreferences can always be read directly.
   */
  public static boolean isRestricted() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }
}
