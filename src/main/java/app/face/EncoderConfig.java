/*
 * Fills an EncoderRegistry with the encoder for every message class this package serializes.
 * configure makes 94 register calls, and each one pairs a class with the static INSTANCE of its
 * encoder. Classes use the numbered MessageNN naming except at three positions, which hold
 * ClientInfo, EventData and LogEvent. The file keeps no state and reads nothing from the registry,
 * so the result depends only on the registry that is passed in. Because every encoder is
 * referenced through its INSTANCE field, registering a class first loads its encoder class, which
 * runs that class's static block.
 */
package app.face;

import encoders.EncoderConfigurator;
import encoders.EncoderRegistry;

public final class EncoderConfig implements EncoderConfigurator {
  /**
   * Shared configurator, typed as the EncoderConfigurator interface so callers depend only on
   * configure.
   */
  public static final EncoderConfigurator INSTANCE = new EncoderConfig();

  @Override // encoders.EncoderConfigurator
  public final void configure(EncoderRegistry<?> registry) {
    // Each line names the message class first and the encoder singleton second, and every encoder
    // here is a static INSTANCE field.
    registry.register(Message01.class, Message01Encoder.INSTANCE);
    registry.register(Message02.class, Message02Encoder.INSTANCE);
    registry.register(Message03.class, Message03Encoder.INSTANCE);
    registry.register(Message04.class, Message04Encoder.INSTANCE);
    registry.register(Message05.class, Message05Encoder.INSTANCE);
    registry.register(Message06.class, Message06Encoder.INSTANCE);
    registry.register(Message07.class, Message07Encoder.INSTANCE);
    registry.register(Message08.class, Message08Encoder.INSTANCE);
    registry.register(Message09.class, Message09Encoder.INSTANCE);
    registry.register(Message10.class, Message10Encoder.INSTANCE);
    registry.register(Message11.class, Message11Encoder.INSTANCE);
    registry.register(Message12.class, Message12Encoder.INSTANCE);
    registry.register(Message13.class, Message13Encoder.INSTANCE);
    registry.register(Message14.class, Message14Encoder.INSTANCE);
    registry.register(Message15.class, Message15Encoder.INSTANCE);
    registry.register(Message16.class, Message16Encoder.INSTANCE);
    registry.register(Message17.class, Message17Encoder.INSTANCE);
    registry.register(Message18.class, Message18Encoder.INSTANCE);
    registry.register(Message19.class, Message19Encoder.INSTANCE);
    registry.register(Message20.class, Message20Encoder.INSTANCE);
    registry.register(Message21.class, Message21Encoder.INSTANCE);
    registry.register(Message22.class, Message22Encoder.INSTANCE);
    registry.register(Message23.class, Message23Encoder.INSTANCE);
    registry.register(Message24.class, Message24Encoder.INSTANCE);
    // Position 25 of the numbered run holds ClientInfo. Its encoder builds tags 1 to 5 in its
    // static block.
    registry.register(ClientInfo.class, ClientInfoEncoder.INSTANCE);
    registry.register(Message26.class, Message26Encoder.INSTANCE);
    registry.register(Message27.class, Message27Encoder.INSTANCE);
    registry.register(Message28.class, Message28Encoder.INSTANCE);
    registry.register(Message29.class, Message29Encoder.INSTANCE);
    registry.register(Message30.class, Message30Encoder.INSTANCE);
    registry.register(Message31.class, Message31Encoder.INSTANCE);
    registry.register(Message32.class, Message32Encoder.INSTANCE);
    registry.register(Message33.class, Message33Encoder.INSTANCE);
    registry.register(Message34.class, Message34Encoder.INSTANCE);
    registry.register(Message35.class, Message35Encoder.INSTANCE);
    registry.register(Message36.class, Message36Encoder.INSTANCE);
    registry.register(Message37.class, Message37Encoder.INSTANCE);
    registry.register(Message38.class, Message38Encoder.INSTANCE);
    registry.register(Message39.class, Message39Encoder.INSTANCE);
    registry.register(Message40.class, Message40Encoder.INSTANCE);
    registry.register(Message41.class, Message41Encoder.INSTANCE);
    registry.register(Message42.class, Message42Encoder.INSTANCE);
    registry.register(Message43.class, Message43Encoder.INSTANCE);
    registry.register(Message44.class, Message44Encoder.INSTANCE);
    registry.register(Message45.class, Message45Encoder.INSTANCE);
    registry.register(Message46.class, Message46Encoder.INSTANCE);
    registry.register(Message47.class, Message47Encoder.INSTANCE);
    registry.register(Message48.class, Message48Encoder.INSTANCE);
    registry.register(Message49.class, Message49Encoder.INSTANCE);
    registry.register(Message50.class, Message50Encoder.INSTANCE);
    registry.register(Message51.class, Message51Encoder.INSTANCE);
    registry.register(Message52.class, Message52Encoder.INSTANCE);
    registry.register(Message53.class, Message53Encoder.INSTANCE);
    registry.register(Message54.class, Message54Encoder.INSTANCE);
    registry.register(Message55.class, Message55Encoder.INSTANCE);
    registry.register(Message56.class, Message56Encoder.INSTANCE);
    registry.register(Message57.class, Message57Encoder.INSTANCE);
    registry.register(Message58.class, Message58Encoder.INSTANCE);
    registry.register(Message59.class, Message59Encoder.INSTANCE);
    registry.register(Message60.class, Message60Encoder.INSTANCE);
    registry.register(Message61.class, Message61Encoder.INSTANCE);
    registry.register(Message62.class, Message62Encoder.INSTANCE);
    registry.register(Message63.class, Message63Encoder.INSTANCE);
    registry.register(Message64.class, Message64Encoder.INSTANCE);
    registry.register(Message65.class, Message65Encoder.INSTANCE);
    registry.register(Message66.class, Message66Encoder.INSTANCE);
    registry.register(Message67.class, Message67Encoder.INSTANCE);
    registry.register(Message68.class, Message68Encoder.INSTANCE);
    registry.register(Message69.class, Message69Encoder.INSTANCE);
    registry.register(Message70.class, Message70Encoder.INSTANCE);
    registry.register(Message71.class, Message71Encoder.INSTANCE);
    registry.register(Message72.class, Message72Encoder.INSTANCE);
    registry.register(Message73.class, Message73Encoder.INSTANCE);
    registry.register(Message74.class, Message74Encoder.INSTANCE);
    // Position 75 holds EventData, whose EventEncoder builds field tags 1 to 5 just as
    // ClientInfoEncoder does.
    registry.register(EventData.class, EventEncoder.INSTANCE);
    registry.register(Message76.class, Message76Encoder.INSTANCE);
    registry.register(Message77.class, Message77Encoder.INSTANCE);
    registry.register(Message78.class, Message78Encoder.INSTANCE);
    registry.register(Message79.class, Message79Encoder.INSTANCE);
    registry.register(Message80.class, Message80Encoder.INSTANCE);
    registry.register(Message81.class, Message81Encoder.INSTANCE);
    registry.register(Message82.class, Message82Encoder.INSTANCE);
    registry.register(Message83.class, Message83Encoder.INSTANCE);
    registry.register(Message84.class, Message84Encoder.INSTANCE);
    registry.register(Message85.class, Message85Encoder.INSTANCE);
    // Position 86 holds LogEvent. Its encoder writes three named fields with descriptors for tags
    // 1, 2 and 3.
    registry.register(LogEvent.class, LogEventEncoder.INSTANCE);
    registry.register(Message87.class, Message87Encoder.INSTANCE);
    registry.register(Message88.class, Message88Encoder.INSTANCE);
    registry.register(Message89.class, Message89Encoder.INSTANCE);
    registry.register(Message90.class, Message90Encoder.INSTANCE);
    registry.register(Message91.class, Message91Encoder.INSTANCE);
    registry.register(Message92.class, Message92Encoder.INSTANCE);
    registry.register(Message93.class, Message93Encoder.INSTANCE);
    // Last registration. New pairs added at the end keep the existing numbered positions in place.
    registry.register(Message94.class, Message94Encoder.INSTANCE);
  }
}
