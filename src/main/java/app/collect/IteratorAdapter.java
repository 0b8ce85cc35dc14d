/*
 * Passes the given iterator to IteratorWrapper and adds no behaviour of its own.
 */
package app.collect;

import java.util.Iterator;

public final class IteratorAdapter extends IteratorWrapper {

    public IteratorAdapter(Iterator iterator) {
        super(iterator);
    }

}
