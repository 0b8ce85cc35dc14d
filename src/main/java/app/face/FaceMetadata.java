/*
 * Lite protobuf message holding a confidence float, a label that defaults to empty, width, height
 * and a threshold float. One default instance is created and registered with GeneratedMessageLite
 * when the class loads. Only confidence and label have getters.
 */
package app.face;

public final class FaceMetadata extends GeneratedMessageLite<FaceMetadata, MessageBuilder> implements MessageLiteOrBuilder {
   private static final FaceMetadata DEFAULT_INSTANCE;
   private float confidence;
   private String label = "";
   private int width;
   private int height;
   private float threshold;

   static {
      FaceMetadata defaultInstance = new FaceMetadata();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(FaceMetadata.class, defaultInstance);
   }

   @Override
   public final Object dynamicMethod(int method, Object arg0, Object arg1) {
      // The method number is shifted down by one. For example, 1 returns byte 1, 3 message info
      // built from the default instance, 4 a new message, 5 a new builder and 6 the default
      // instance; 2 and any other value return null.
      switch (method - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            return null;
         case 2:
            Object[] objects = new Object[]{"", "", FieldNames.INSTANCE, "", "", ""};
            FaceMetadata instance = DEFAULT_INSTANCE;
            return new RawMessageInfo(instance, "", objects);
         case 3:
            return new FaceMetadata();
         case 4:
            return new MessageBuilder();
         case 5:
            return DEFAULT_INSTANCE;
      }
   }

   public static FaceMetadata getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public final float getConfidence() {
      return this.confidence;
   }

   public final String getLabel() {
      return this.label;
   }
}
