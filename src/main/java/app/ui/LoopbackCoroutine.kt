package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoopbackCoroutine(
    private val mLoopbackDelayMillis: Long,
    private val mLoopbackFun: () -> Unit
) {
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
