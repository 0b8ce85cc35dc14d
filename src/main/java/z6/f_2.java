package z6;

/**
 * The Firebase object encoder context under its obfuscated name.
 */
public interface f_2 extends com.google.firebase.encoders.ObjectEncoderContext {
}
