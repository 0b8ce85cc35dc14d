/*
 * Lite protobuf message holding a byte payload, a model type string and a flags bit field. A
 * default instance is registered when the class loads. newBuilder obtains builders from that
 * default instance, and initModelType sets a flag bit together with the type string.
 */
package app.face;

public final class ModelMetadata extends GeneratedMessageLite<ModelMetadata, ModelBuilder> implements MessageLiteOrBuilder {
   private static final ModelMetadata DEFAULT_INSTANCE;
   private ByteString payload = ByteString.EMPTY;
   private String modelType = "";
   private int flags;

   static {
      ModelMetadata defaultInstance = new ModelMetadata();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(ModelMetadata.class, defaultInstance);
   }

   @Override
   public final Object dynamicMethod(int method, Object arg0, Object arg1) {
      // The method number is shifted down by one: 1 returns byte 1, 3 message info, 4 a new
      // message, 5 a builder constructed with null, 6 the default instance; 2 and any other value
      // return null.
      switch (method - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            return null;
         case 2:
            Object[] objects = new Object[]{"", "", ""};
            ModelMetadata instance = DEFAULT_INSTANCE;
            return new RawMessageInfo(instance, "", objects);
         case 3:
            return new ModelMetadata();
         case 4:
            return new ModelBuilder(null);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }

   public static ModelBuilder newBuilder() {
      return (ModelBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static ModelMetadata getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static void initModelType(ModelMetadata metadata) {
      // OR sets the bit with value 2 and leaves the other bits untouched; for example, flags 1
      // becomes 3.
      metadata.flags |= 2;
      metadata.modelType = "models";
   }
}
