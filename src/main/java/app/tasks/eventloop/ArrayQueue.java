package app.tasks.eventloop;

/**
 * Ring buffer of kotlinx.coroutines.internal.ArrayQueue (coroutines 1.6 and older; 1.7.3 has no
 * such class), with the fields EventLoopBase reads and writes.
 */
public final class ArrayQueue {
    public Object[] elements = new Object[16];
    public int head;
    public int tail;

    /** Doubles the array once the tail has met the head, keeping the order from head. */
    public final void ensureCapacity() {
        int size = elements.length;
        Object[] grown = new Object[size << 1];
        System.arraycopy(elements, head, grown, 0, size - head);
        System.arraycopy(elements, 0, grown, size - head, head);
        elements = grown;
        head = 0;
        tail = size;
    }
}
