package app.config;

import app.descriptor.ObjectEncoder;

/**
 * Firebase's EncoderConfig for this tree's ObjectEncoder: registers an encoder for a type.
 */
public interface EncoderConfig {
  EncoderConfig registerEncoder(Class type, ObjectEncoder encoder);
}
