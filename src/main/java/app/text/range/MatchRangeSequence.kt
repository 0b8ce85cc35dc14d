/*
 * The iterator computes each range lazily using a three-valued state: -1 means not yet computed, 0
 * means finished, and 1 means an item is ready. hasNext and next call calculateNext only in state
 * -1, so repeated hasNext calls do not skip items. Once the final range has been produced,
 * nextSearchIndex is set to -1, and the next computation ends the sequence.
 */
package app.text.range

/**
 * Sequence of the ranges of [input] that lie between the matches found by [getNextRange],
 * starting at [startIndex]; a positive [limit] caps the number of ranges.
 */
class MatchRangeSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val getNextRange: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {

        private var counted = 0
        private var nextState: Int = -1
        // A negative start such as -5 is clamped to 0.
        private var currentStartIndex = startIndex.coerceIn(0, input.length)
        private var nextSearchIndex = currentStartIndex
        private var nextItem: IntRange? = null


        private fun calculateNext() {

            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
            } else {
                // Once the limit is reached, the rest of the input becomes the last range: with
                // limit 2 and a comma matcher, "a,b,c" yields 0..0 ("a") and then 2..4 ("b,c").
                if (limit > 0 && ++counted >= limit || nextSearchIndex > input.length) {
                    nextItem = IntRange(currentStartIndex, input.lastIndex)
                    nextSearchIndex = -1
                } else {
                    val match = getNextRange(input, nextSearchIndex)
                    if (match != null) {
                        val (index, length) = match
                        nextItem = IntRange.EMPTY

                        // A match index of Int.MIN_VALUE leaves the range empty.
                        if (index > Int.MIN_VALUE)
                            nextItem = currentStartIndex.until(index)
                        currentStartIndex = index + length

                        // A zero-length match advances the search by one, or the same match would
                        // be found again forever.
                        nextSearchIndex = currentStartIndex + if (length == 0) 1 else 0
                    } else {
                        // With no further match, the tail from the current start is returned; if
                        // the start equals the length, the range is empty.
                        nextItem = IntRange(currentStartIndex, input.lastIndex)
                        nextSearchIndex = -1
                    }
                }
                nextState = 1
            }
        }

        override fun hasNext(): Boolean {
            if (nextState == -1) calculateNext()
            return nextState == 1
        }

        override fun next(): IntRange {
            if (nextState == -1) calculateNext()

            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem!!
            nextItem = null
            // Resetting the state makes the following call compute a fresh item.
            nextState = -1
            return result
        }
    }
}
