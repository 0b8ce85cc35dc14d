package app.face;

import com.google.firebase.encoders.EncodingException;

/**
 * The registry's fallback for a type without an encoder: encoding fails, as in ProtobufEncoder.
 */
public final class NullEncoder implements z6.e_2<Object> {
  public static final NullEncoder INSTANCE = new NullEncoder();

  @Override
  public void a(Object value, Object context) {
    throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
  }
}
