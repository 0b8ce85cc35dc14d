package app.descriptor;

/**
 * The Firebase value encoder under the name this tree's encoders implement.
 */
public interface ValueEncoder<T> extends com.google.firebase.encoders.ValueEncoder<T> {
}
