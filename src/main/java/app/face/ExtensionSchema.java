/*
 * Abstract hooks for reading, sizing, writing and finishing the extension fields of a message.
 * Each extension entry arrives as a Map.Entry, and parsing works per field number using a
 * FieldReader.
 */
package app.face;

import java.util.Map;

public abstract class ExtensionSchema<T extends ExtensionFieldDescriptor<T>> {
  public abstract int computeEntrySize(Map.Entry<?, ?> entry);

  public abstract ExtensionFieldSet<T> getBuilder(Object message);

  public abstract ExtensionFieldSet<T> toBuilder(Object message);

  public abstract Object parseField(FieldReader reader, MessageLite messageLite, int number);

  public abstract void finish(Object message);

  public abstract boolean shouldParseAsLazy(MessageLite messageLite);

  public abstract void writeField(FieldWriter writer, Map.Entry<?, ?> entry);
}
