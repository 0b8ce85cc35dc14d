package app.face;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

/** Static methods for formatting String-like objects. */
public final class StringFormat {
  /**
   * Returns a formatted string using the specified format string and arguments.
   *
   * <p>This differs from {@link String#format} in that it will never throw {@link
   * java.util.IllegalFormatException}. Instead, it handles errors gracefully, "filling in" as much
   * as possible.
   */
  public static String format(@CheckForNull String template, @CheckForNull Object... args) {
    for (var i = 0; i < args.length; i++) {
      args[i] = args[i] == null ? "null" : lenientToString(args[i]);
    }

    // start substituting the arguments into the '' placeholders
    final var builder = new StringBuilder(template.length() + 16 * args.length);
    var templateStart = 0;
    var i = 0;
    while (i < args.length) {
      final var placeholderStart = template.indexOf("", templateStart);
      if (placeholderStart == -1) {
        break;
      }
      builder.append(template, templateStart, placeholderStart);
      builder.append(args[i]);
      templateStart = placeholderStart + 2;
      i++;
    }
    builder.append(template, templateStart, template.length());

    // if we run out of placeholders, append the extra args in square braces
    if (i < args.length) {
      builder.append(" [");
      builder.append(args[i++]);
      while (i < args.length) {
        builder.append(", ").append(args[i++]);
      }
      builder.append(']');
    }

    return builder.toString();
  }

  private static String lenientToString(Object o) {
    try {
      return o.toString();
    } catch (Exception e) {
      final var objectToString =
          o.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(o));
      Logger.getLogger("com.google.common.base.Strings")
          .logp(
              Level.WARNING,
              "com.google.common.base.Strings",
              "lenientToString",
              "Exception during lenientFormat for " + objectToString,
              e);
      return "<" + objectToString + " threw " + e.getClass().getName() + ">";
    }

  }
}
