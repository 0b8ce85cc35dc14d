package a7;

/**
 * Firebase's EncoderConfig under its obfuscated name: {@code a} is {@code registerEncoder}.
 */
public interface b_2 {
  b_2 a(Class type, z6.e_2 encoder);
}
