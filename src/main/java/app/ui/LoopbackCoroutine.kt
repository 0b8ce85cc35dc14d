package app.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoopbackCoroutine(
    private val mLoopbackDelayMillis: Long,
    private val mLoopbackFun: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    /** The form the Java callers build: the coroutine block for launch, with no completion yet. */
    constructor(delay: Long, fn: () -> Unit, completion: Continuation<*>?) : this(delay, fn)

    /** As a launch block: waits, then runs the callback on the main thread. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        if (mLoopbackDelayMillis > 0) {
            // Blocks the calling thread for the whole delay instead of suspending; a zero or
            // negative delay skips it.
            Thread.sleep(mLoopbackDelayMillis)
        }
        // The callback always runs on the main thread
        withContext(Dispatchers.Main) {
            mLoopbackFun()
        }
    }
}
