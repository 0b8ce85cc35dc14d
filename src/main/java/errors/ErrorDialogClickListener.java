/*
 * Handles the positive button of the error dialog that ErrorReporter builds. Construction only
 * captures the reporter, the error, the exit flag and the activity. A click either closes every
 * activity in the task and ends the process, or just dismisses through the reporter.
 */
package errors;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    public final ErrorReporter handler;
    public final Throwable throwable;
    public final boolean finishApp;
    public final Activity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ErrorReporter handler = this.handler;
        Throwable throwable = this.throwable;
        boolean finishApp = this.finishApp;
        Activity activity = this.activity;
        // Each check throws if its captured value is null, so a listener built with nulls fails
        // only when clicked.
        Intrinsics.checkNotNullParameter(handler, "this$0");
        Intrinsics.checkNotNullParameter(throwable, "$throwable");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (finishApp) {
            activity.finishAffinity();
            // System.exit halts the JVM, so the throw after it runs only if exit returns.
            System.exit(0);
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
        // Without finishApp the activity keeps running and only the reporter's dialogs field is
        // asked to dismiss.
        handler.dialogs.dismiss(null);
    }

    public ErrorDialogClickListener(ErrorReporter handler, Throwable t, boolean flag, Activity activity) {
        this.handler = handler;
        this.throwable = t;
        this.finishApp = flag;
        this.activity = activity;
    }
}
