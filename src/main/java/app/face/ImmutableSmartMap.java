/*
 * A SmartMap that, while it is not yet flagged immutable, wraps the list value of every repeated
 * field in an unmodifiable list. It does this for both the array entries and the overflow entries,
 * then defers to the parent's makeImmutable.
 */
package app.face;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ImmutableSmartMap extends SmartMap {
   @Override
   public final void makeImmutable() {
      if (!this.immutable) {
         for(int i = 0; i < this.getArrayEntryCount(); ++i) {
            Map.Entry entry = this.getArrayEntryAt(i);
            if (((FieldDescriptor)entry.getKey()).isRepeated()) {
               entry.setValue(Collections.unmodifiableList((List)entry.getValue()));
            }
         }

         for(Map.Entry entry : this.getOverflowEntries()) {
            if (((FieldDescriptor)entry.getKey()).isRepeated()) {
               entry.setValue(Collections.unmodifiableList((List)entry.getValue()));
            }
         }
      }

      super.makeImmutable();
   }

   public ImmutableSmartMap(int capacity) {
      super(capacity);
   }
}
