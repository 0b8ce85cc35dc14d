package app.descriptor;

/**
 * The Firebase object encoder under the name this tree's encoders implement.
 */
public interface ObjectEncoder<T> extends com.google.firebase.encoders.ObjectEncoder<T> {
}
