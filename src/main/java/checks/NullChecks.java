/*
 * Static pass-throughs to Kotlin's Intrinsics, letting Java code raise the same null-parameter and
 * uninitialized-property exceptions that Kotlin code raises.
 */
package checks;

import kotlin.jvm.internal.Intrinsics;

public final class NullChecks {
    private NullChecks() {
    }

    public static void checkNotNullParameter(Object obj, String str) {
        Intrinsics.checkNotNullParameter(obj, str);
    }

    public static void throwUninitializedPropertyAccessException(String str) {
        Intrinsics.throwUninitializedPropertyAccessException(str);
    }
}
