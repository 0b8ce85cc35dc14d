/*
 * Gathers small standalone helpers: numeric clamps, a lazy wrapper, a routine that runs a suspend
 * block against a scope coroutine, and a C-style escaper for protobuf ByteStrings. They share no
 * state. The file-level suppressions let runCoroutine reach internal kotlinx.coroutines members
 * such as makeCompletingOnce and unboxState.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package util

import com.google.protobuf.ByteString
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState

/**
 * min is tested first, so with min above max, clampInt(5, 10, 3) gives 10 and clampInt(15, 10, 3)
 * gives 3; a NaN value fails both comparisons and comes back as NaN.
 */
fun clampFloat(value: Float, min: Float, max: Float): Float =
    if (value < min) min else{if (value > max) max else value}

fun clampInt(value: Int, min: Int, max: Int): Int =
    if (value < min) min else{if (value > max) max else value}

/**
 * Delegates to kotlin.lazy, which uses synchronized initialization.
 */
fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)

/**
 * Runs [block] directly in [scope] and returns its result, or COROUTINE_SUSPENDED
 * when it suspended or the scope still waits for its children.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> runCoroutine(scope: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
    // Calling the suspend lambda with scope as its continuation makes any later resumption
    // complete the scope; a synchronous throw is wrapped so it takes the same completion path.
    val result = try {
        (block as (R, Continuation<T>) -> Any?).invoke(receiver, scope)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // Hands the result to the scope's completion once; the returned state tells whether children
    // are still running.
    val state = scope.makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    // Failure is rethrown with its original cause.
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

/** Escapes the bytes like a C string literal; other unprintable bytes become three octal digits. */
fun ByteString.escapeByteString(): String {
    val builder = StringBuilder(size())
    var i = 0
    while (i < size()) {
        // Bytes are signed, so 0x80 to 0xFF arrive negative and fall to the octal branch below.
        val b = byteAt(i).toInt()
        val c: Char
        when (b) {
            9 -> {
                c = '\\'
                builder.append(c).append('t')
            }
            10 -> {
                c = '\\'
                builder.append(c).append('n')
            }
            12 -> {
                c = '\\'
                builder.append(c).append('f')
            }
            13 -> {
                c = '\\'
                builder.append(c).append('r')
            }
            34 -> {
                c = '\\'
                builder.append(c).append('"')
            }
            39 -> {
                c = '\\'
                builder.append(c).append('\'')
            }
            92 -> {
                c = '\\'
                builder.append(c).append('\\')
            }
            7 -> {
                c = '\\'
                builder.append(c).append('a')
            }
            8 -> {
                c = '\\'
                builder.append(c).append('b')
            }
            11 -> {
                c = '\\'
                builder.append(c).append('v')
            }
            else -> {
                if ((b < 0x20) || (b > 0x7e)) {
                    builder.append('\\')
                    // Takes the low 8 bits in 2+3+3 groups, e.g. byte 0xFF (b = -1) gives "\377"
                    // and 27 gives "\033".
                    builder.append((((b ushr 6) and 0x3) + '0'.code).toChar())
                    builder.append((((b ushr 3) and 0x7) + '0'.code).toChar())
                    builder.append(((b and 0x7) + '0'.code).toChar())
                } else {
                    // Printable ASCII from 0x20 to 0x7e is copied as is.
                    builder.append(b.toChar())
                }
            }
        }
        i++
    }
    return builder.toString()
}
