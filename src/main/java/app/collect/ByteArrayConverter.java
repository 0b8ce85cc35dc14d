/*
 * Converter that casts its input to byte[] and returns it; other input throws ClassCastException.
 */
package app.collect;

import app.transport.Converter;

public final class ByteArrayConverter implements Converter {
    public static final ByteArrayConverter INSTANCE = new ByteArrayConverter();

    @Override
    public final Object convert(Object object) {
        return (byte[])object;
    }
}
