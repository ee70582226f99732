package unnamed;

/* Kotlin's null checks under the short names that the decompiled code calls; hands on to kotlin-stdlib. */
public class Intrinsics {
    public static void a() {
        kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    public static void a(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static void b(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(value, paramName);
    }

    public static boolean a(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
