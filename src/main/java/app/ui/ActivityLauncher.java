package app.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityOptionsCompat;

/**
 * Starts a screen for a result with the shared-element scene transition the screens finish with
 * (finishAfterTransition).
 */
public final class ActivityLauncher {
    public static final ActivityLauncher INSTANCE = new ActivityLauncher();

    private ActivityLauncher() {
    }

    public final void startForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
    }
}
