/*
 * Presents the key/value pairs held in an EntryData as a read-only list of map entries, building
 * each entry on demand from the flat entries array instead of keeping copies.
 */
package app.face;

import app.collect.ImmutableList2;
import com.google.common.base.Preconditions;
import java.util.AbstractMap;
import java.util.Objects;

public final class EntryListView extends ImmutableList2 {
    public final EntryData data;

    public EntryListView(EntryData data) {
        this.data = data;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.data.size, "index");
        EntryData data = this.data;
        // Pairs are stored flat: index 2 reads its key from entries[4] and its value from
        // entries[5]. A null key or value throws NullPointerException.
        Object parentKey = data.entries[index + index];
        Objects.requireNonNull(parentKey);
        Object parentValue = data.entries[index + index + 1];
        Objects.requireNonNull(parentValue);
        return new AbstractMap.SimpleImmutableEntry<>(parentKey, parentValue);
    }

    @Override
    public final int size() {
        return this.data.size;
    }
}
