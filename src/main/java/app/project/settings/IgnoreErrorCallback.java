/*
 * Error consumer that drops whatever throwable it receives, so a failed thumbnail job in
 * SetPreviewClickListener ends without reporting the failure.
 */
package app.project.settings;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorCallback implements Consumer {

    public static final IgnoreErrorCallback INSTANCE = new IgnoreErrorCallback();

    @Override
    public final void accept(Object t) {
        Throwable th = (Throwable) t;
        int i = ProjectSettingsOtherFragment.NO_FLAGS;
    }
}
