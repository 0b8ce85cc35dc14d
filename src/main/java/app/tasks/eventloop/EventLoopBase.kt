/*
 * A base dispatcher that keeps a use count and a lazily created ring-buffer queue of dispatched
 * tasks, which callers drain one at a time with runNextTask. Unconfined uses are counted in the
 * upper 32 bits of useCount and other uses in the lower bits. The file-level suppression allows
 * access to the internal kotlinx.coroutines types ArrayQueue and DispatchedTask.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tasks.eventloop

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DispatchedTask

internal abstract class EventLoopBase : CoroutineDispatcher() {

    private var useCount = 0L

    private var shutdownRequested = false

    private var taskQueue: ArrayQueue? = null

    /**
     * An unconfined use adds 1 shl 32 = 4294967296, so two regular uses and one unconfined use
     * give 4294967298.
     */
    fun useCountDelta(unconfined: Boolean) = if (unconfined) (1L shl 32) else 1L

    fun incrementUseCount(unconfined: Boolean = false) {
        useCount += useCountDelta(unconfined)
        // Only regular uses arm shutdown.
        if (!unconfined) shutdownRequested = true
    }

    fun decrementUseCount(unconfined: Boolean = false) {
        useCount -= useCountDelta(unconfined)
        // shutdown runs once the count falls to zero or below, and only if a regular use was ever
        // counted.
        if (useCount > 0) return
        if (shutdownRequested) shutdown()
    }

    fun enqueue(task: DispatchedTask<*>) {
        val queue = taskQueue ?: ArrayQueue().also { taskQueue = it }
        // ring buffer: store at the tail and grow once the tail meets the head
        val elements = queue.elements as Array<Any?>
        val tail = queue.tail
        elements[tail] = task
        // Masking with size - 1 wraps the index and relies on the array size being a power of two:
        // with size 16, tail 15 wraps to 0.
        queue.tail = (tail + 1) and (elements.size - 1)
        // After an insert, a tail equal to the head means the buffer is full, so it grows before
        // the next insert.
        if (queue.tail == queue.head) queue.ensureCapacity()
    }

    /**
     * True while at least one unconfined use is counted.
     */
    val isActive: Boolean
        get() = useCount >= useCountDelta(unconfined = true)

    open fun shutdown() {}

    fun runNextTask(): Boolean {
        val queue = taskQueue ?: return false
        // take the element at the head, if there is one
        val head = queue.head
        var nextTask: Any? = null
        // A head equal to the tail means the queue is empty.
        if (head != queue.tail) {
            val elements = queue.elements as Array<Any?>
            nextTask = elements[head]
            // Clears the slot so the queue holds no reference to a task it has handed out.
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
        }
        val task = nextTask as DispatchedTask<*>? ?: return false
        task.run()
        return true
    }
}
