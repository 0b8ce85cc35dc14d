/*
 * Abstract strategy for copying or clearing a message field located by a raw offset, with two
 * shared implementations.
 */
package app.face;

public abstract class FieldAccessor {
   public static final FieldAccessor UNSAFE = new UnsafeAccessor();
   public static final FieldAccessor SAFE = new ListFieldMerger();

   public abstract <L> void copyField(Object target, Object source, long offset);

   public abstract void clearField(Object message, long offset);
}
