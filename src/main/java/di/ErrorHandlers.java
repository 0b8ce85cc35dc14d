package di;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * The RxJava global error handler: errors that no subscriber can take are logged, not thrown.
 */
public final class ErrorHandlers {
    public static final Consumer<Throwable> DEFAULT = error -> Log.w("IhsApp", "Undeliverable Rx error", error);

    private ErrorHandlers() {
    }
}
