package app.face;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/**
 * The registry's fallback for a type without an encoder: encoding fails, as in ProtobufEncoder.
 */
public final class NullEncoder implements ObjectEncoder<Object> {
  public static final NullEncoder INSTANCE = new NullEncoder();

  @Override
  public void encode(Object value, ObjectEncoderContext context) {
    throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
  }
}
