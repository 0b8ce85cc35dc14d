/*
 * Saves and restores per-thread state for each ThreadContextElement in a coroutine context.
 * countThreadElements scans the context once. threadState applies every element with
 * updateThreadContext and keeps what it returns. The top-level updateThreadContext later undoes
 * that work from the saved result. The value from threadState must be passed back with the same
 * context: it is NO_THREAD_ELEMENTS, a ThreadState of elements and old values, or one element's
 * old value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlinx.coroutines.internal.Symbol
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

@JvmField
val NO_THREAD_ELEMENTS: Any = Symbol("NO_THREAD_ELEMENTS")

// Yields 0 without thread context elements, the element itself when there is exactly one, otherwise their count
fun countThreadElements(context: CoroutineContext): Any {
    return context.fold<Any?>(0) { acc, element ->
        if (element is ThreadContextElement<*>) {
            // A non-Int accumulator is the single element found so far, so it counts as 1. With
            // three elements the values run 0, then the element, then 2, then 3.
            val i = (acc as? Int) ?: 1
            if (i == 0) element else i + 1
        } else {
            acc
        }
    }!!
}

@Suppress("UNCHECKED_CAST")
fun CoroutineContext.threadState(oldState: Any?): Any? {
    // A non-null oldState is an earlier count or element, so the context is not folded again.
    val countOrElement = oldState ?: countThreadElements(this)
    return if (countOrElement == 0) {
        NO_THREAD_ELEMENTS
    } else {
        when (countOrElement) {
            is Int -> fold(ThreadState(this, countOrElement)) { result, element ->
                if (element is ThreadContextElement<*>) {
                    val old = element.updateThreadContext(result.context)
                    result.values[result.index] = old
                    result.elements[result.index++] = element as ThreadContextElement<Any?>
                }
                result
            }
            else -> (countOrElement as ThreadContextElement<Any?>).updateThreadContext(this)
        }
    }
}

// Restores the states saved by threadState
fun updateThreadContext(context: CoroutineContext, oldState: Any?) {
    when {
        oldState === NO_THREAD_ELEMENTS -> return
        // Restores in reverse order, so the element updated last is restored first.
        oldState is ThreadState -> for (i in oldState.elements.size - 1 downTo 0) {
            oldState.elements[i]!!.restoreThreadContext(context, oldState.values[i])
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            val element = context.fold<ThreadContextElement<*>?>(null) { acc, element -> acc ?: element as? ThreadContextElement<*> } as ThreadContextElement<Any?>
            return element.restoreThreadContext(context, oldState)
        }
    }
}
