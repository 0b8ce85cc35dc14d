package z6;

/**
 * The Firebase object encoder under its obfuscated name: {@code a(value, context)} is {@code encode}.
 */
public interface e_2<T> {
  void a(Object value, Object context);
}
