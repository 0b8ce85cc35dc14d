/*
 * Each of the three methods delegates to Kotlin's closeFinally, which closes the resource and,
 * when cause is non-null, attaches any failure from closing to cause as a suppressed exception.
 */
package util;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/**
 * The closeFinally(closeable, cause) calls that Kotlin's use {} generates.
 */
public final class Closeables {
    private Closeables() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static void close(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static void closeQuietly(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
