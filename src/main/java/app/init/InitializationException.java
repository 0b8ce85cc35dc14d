package app.init;

import com.google.android.gms.common.internal.Preconditions;

/**
 * An exception whose detail message must not be empty.
 */
public class InitializationException extends Exception {

  @Deprecated
  public InitializationException() {}

  public InitializationException(String detailMessage) {
   super(detailMessage);
    // This runs after super(...) because Java requires the superclass call to come first.
    Preconditions.checkNotEmpty(
         detailMessage, "Detail message must not be empty");
  }
}
