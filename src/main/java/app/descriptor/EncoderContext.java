package app.descriptor;

import com.google.firebase.encoders.ObjectEncoderContext;

/**
 * The Firebase object encoder context, taking this tree's FieldDescriptor for each field.
 */
public interface EncoderContext extends ObjectEncoderContext {
  /** Adds one field's value; returns this context for chaining. */
  EncoderContext add(FieldDescriptor field, Object value);
}
