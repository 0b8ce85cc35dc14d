/*
 * Holds detector settings as a lite protobuf message with a shared default instance registered
 * when the class loads. The protobuf runtime reaches the schema, new instances and builders
 * through dispatch, while the getters read the fields directly.
 */
package app.face;

public final class DetectorOptions extends ProtoLiteMessage<DetectorOptions, DetectorOptionsBuilder> implements ProtoMessageOrBuilder {
  private static final DetectorOptions DEFAULT_INSTANCE = new DetectorOptions();

  private int zze;
  private float zzf;
  private float zzg;
  private float zzh;
  private int zzj;
  private float zzk;
  private int zzi = 15000;

  static {
    ProtoLiteMessage.registerDefault(DetectorOptions.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dispatch(int method, Object arg0, Object arg1) {
    // The runtime's method code is shifted down by one. Code 1 gives the byte 1, 3 the schema
    // info, 4 a new message, 5 a builder and 6 the default instance. Any other code gives null.
    switch (method - 1) {
    case 0: return (byte) 1;
    case 2:
      Object[] objects = {"", "", "", "", "", FirstEnumVerifier.INSTANCE, "", SecondEnumVerifier.INSTANCE, ""};
      DetectorOptions defaultInstance = DEFAULT_INSTANCE;
      return new MessageSchemaInfo(defaultInstance, "", objects);
    case 3: return new DetectorOptions();
    case 4: return new DetectorOptionsBuilder(1);
    case 5: return DEFAULT_INSTANCE;
    default: return null;
  }
  }

  public static DetectorOptions getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final float getWidthScale() {
    return zzf;
  }

  public final float getHeightScale() {
    return zzg;
  }

  public final int getTimeoutMillis() {
    int value = IntegerUtils.convert(zzi);
    // When the converted value is 0, the getter returns 15001 instead, so it never returns 0.
    return value == 0 ? 15001 : value;
  }
}
