/*
 * Kotlin one-argument function that never returns normally and throws IndexOutOfBoundsException
 * naming the index captured at construction.
 */
package app.collections;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IndexOutOfBoundsFunction extends Lambda implements Function1 {
   public final int index;

   public IndexOutOfBoundsFunction(int index) {
      super(1);
      this.index = index;
   }

   @Override
   public final Object invoke(Object value) {
      ((Number)value).intValue();
      StringBuilder builder = new StringBuilder();
      builder.append("Collection doesn't contain element at index ");
      builder.append(this.index);
      builder.append('.');
      throw new IndexOutOfBoundsException(builder.toString());
   }
}
