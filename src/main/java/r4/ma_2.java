package r4;

/**
 * Ring buffer of kotlinx.coroutines.internal.ArrayQueue (coroutines 1.6 and older; 1.7.3 has no
 * such class): d = elements, b = head, c = tail, b() = ensureCapacity, under the names the files use.
 */
public final class ma_2 {
    public Object[] d = new Object[16];
    public int b;
    public int c;

    /** Doubles the array once the tail has met the head, keeping the order from head. */
    public final void b() {
        int size = d.length;
        Object[] grown = new Object[size << 1];
        System.arraycopy(d, b, grown, 0, size - b);
        System.arraycopy(d, 0, grown, size - b, b);
        d = grown;
        b = 0;
        c = size;
    }
}
