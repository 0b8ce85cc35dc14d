// Stands in for datatransport's Transformer (turns an event payload into the bytes that are sent).
package app.transport;

public interface Converter {
  Object convert(Object object);
}
