/*
 * Builds a main-thread coroutine dispatcher from a Handler that posts asynchronous messages where
 * the platform allows it. mainHandler is null if creating the handler throws.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.android.HandlerDispatcher

object MainHandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * runCatching turns any failure, including reflection errors, into null instead of failing
     * object initialization.
     */
    val mainHandler: HandlerDispatcher? = runCatching {
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    }.getOrNull()

    internal fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            // On API 28 and above, Handler.createAsync is called through reflection.
            if (Build.VERSION.SDK_INT >= 28) {
                val factory = Handler::class.java.getDeclaredMethod(
                    "createAsync", Looper::class.java
                )
                return factory.invoke(null, looper) as Handler
            }
            // Below API 28, the hidden constructor with an async flag is tried; if it does not
            // exist, a plain synchronous Handler is used.
            try {
                val constructor: Constructor<Handler> = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                return constructor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                return Handler(looper)
            }
        }
        return Handler(looper)
    }

}
