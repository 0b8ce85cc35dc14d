package androidx.appcompat.widget;

import java.io.File;
import java.nio.charset.Charset;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Calls of Kotlin functions with default arguments, as the files make them: the mask marks the
 * arguments left out, which get the Kotlin defaults.
 */
public final class r_2 {
    private r_2() {
    }

    /** kotlinx.coroutines launch(scope, context, start, block) with defaults. */
    public static Job b(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object unused) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return BuildersKt.launch(scope, context, start, block);
    }

    /** kotlin.io readText(file, charset) with defaults. */
    public static String d(File file, Charset charset, int mask) {
        if ((mask & 1) != 0) {
            charset = Charsets.UTF_8;
        }
        return FilesKt.readText(file, charset);
    }
}
