package r4;

import kotlin.jvm.internal.Intrinsics;

public final class qh {
    private qh() {
    }

    public static boolean d(Object obj, Object obj2) {
        return Intrinsics.areEqual(obj, obj2);
    }

    public static void e(Object obj) {
        Intrinsics.checkNotNull(obj);
    }

    public static void f(Object obj, String str) {
        Intrinsics.checkNotNullExpressionValue(obj, str);
    }

    public static void h(Object obj, String str) {
        Intrinsics.checkNotNullParameter(obj, str);
    }

    public static void m(String str) {
        Intrinsics.throwUninitializedPropertyAccessException(str);
    }
}
