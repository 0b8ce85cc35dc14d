package app.media;

import androidx.appcompat.widget.r_2;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.Charset;

public final class FileReaders {

    /**
     * Reads the file at path through r_2.d with the given charset and buffer size, then decodes
     * that into type.
     */
    public static Object readFileAs(String path, Charset charset, int bufferSize, Gson decoder,
                                     Class type, String paramType) {
        File file = new File(path);
        return decoder.fromJson(r_2.d(file, charset, bufferSize), type);
    }
}
