package app.error;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

/**
 * A subclass of {@link Exception} that carries an integer code along with its message.
 */
public class ErrorCodeException extends Exception {

  /**
   * The integer code given at construction. It is final, so it cannot change once the exception is
   * built.
   */
  public final int tuneException;

  /**
   * Constructs a {@code ErrorCodeException} with the specified detail message and code.
   *
   * @param detailMessage the detail message. The detail message must not be empty.
   * @param tuneException the code of this exception.
   */
  public ErrorCodeException(
      @RecentlyNonNull String detailMessage, int tuneException) {
    super(detailMessage);
    // Java requires super(...) first, so checkNotEmpty only sees the message after the exception object
    // exists.
    Preconditions.checkNotEmpty(
        detailMessage, "Provided message must not be empty.");
    this.tuneException = tuneException;
  }

  /**
   * Constructs a {@code ErrorCodeException} with the specified detail message, code and the
   * underlying cause.
   *
   * @param detailMessage the detail message. The detail message must not be empty.
   * @param tuneException the code of this exception.
   * @param cause the cause.
   */
  public ErrorCodeException(
      @RecentlyNonNull String detailMessage,
      int tuneException,
      Throwable cause) {
    super(detailMessage, cause);
    // This follows the same order as the two-argument constructor; super attaches the cause before
    // this call.
    Preconditions.checkNotEmpty(
        detailMessage, "Provided message must not be empty.");
    this.tuneException = tuneException;
  }
}
