/*
 * Provides two shared extension schemas. The lite one is constructed directly; the full one is
 * created by reflection from a class name while the class initialises, through its no-argument
 * constructor.
 */
package app.face;

public final class ExtensionSchemas {
   public static final ExtensionSchema<?> LITE_SCHEMA = new LiteExtensionSchema();
   public static final ExtensionSchema<?> FULL_SCHEMA;

   static {
      ExtensionSchema schema = null;
      try {
         schema = (ExtensionSchema)Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor().newInstance();
      } catch (Exception e) {
         // Full schema not on the classpath; it stays null.
      }
      FULL_SCHEMA = schema;
   }
}
