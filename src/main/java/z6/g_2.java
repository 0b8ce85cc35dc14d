package z6;

/**
 * The Firebase value encoder under its obfuscated name.
 */
public interface g_2<T> extends com.google.firebase.encoders.ValueEncoder<T> {
}
