package app.media;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.Charset;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class FileReaders {

    /**
     * Reads the file at path as text in the given charset, then decodes that into type. Bit 1 of
     * defaultsMask reads it as UTF-8 instead, Kotlin's default.
     */
    public static Object readFileAs(String path, Charset charset, int defaultsMask, Gson decoder,
                                     Class type, String paramType) {
        File file = new File(path);
        return decoder.fromJson(FilesKt.readText(file, (defaultsMask & 1) != 0 ? Charsets.UTF_8 : charset), type);
    }
}
