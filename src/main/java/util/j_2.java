package util;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class j_2 {
    private j_2() {
    }

    public static void a(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
