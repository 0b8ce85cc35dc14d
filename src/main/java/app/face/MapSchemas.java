/*
 * Loads the full-runtime map schema by reflection, leaving it null if that fails, and always
 * builds a lite schema next to it.
 */
package app.face;

public final class MapSchemas {
  public static final MapSchema fullSchema = loadSchemaForFullRuntime();
  public static final MapSchema liteSchema = new MapSchema();

  private static MapSchema loadSchemaForFullRuntime() {
    try {
      MapSchema schema = (MapSchema) Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor().newInstance();
      return schema;
    } catch (final Exception ignored) {
      return null;
    }
  }
}
