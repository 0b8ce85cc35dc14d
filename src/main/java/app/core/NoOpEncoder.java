package app.core;

import app.descriptor.ObjectEncoder;
import com.google.firebase.encoders.EncodingException;

/**
 * The registry's fallback for a type without an encoder: encoding fails, as in ProtobufEncoder.
 */
public final class NoOpEncoder implements ObjectEncoder<Object> {
  public static final NoOpEncoder INSTANCE = new NoOpEncoder();

  @Override
  public void encode(Object value, com.google.firebase.encoders.ObjectEncoderContext context) {
    throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
  }
}
