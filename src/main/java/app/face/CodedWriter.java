/*
 * Declares the abstract tagged and untagged write operations of a protobuf-style binary writer,
 * and supplies static helpers that predict how many bytes each value takes on the wire. Subclasses
 * implement the writes. The size helpers are pure and can be used before writing, for example to
 * know the length prefix of a nested message or string. Message sizes are cached on the message
 * itself, with -1 meaning not yet computed, so the schema only walks a message while its cached
 * size is -1.
 */
package app.face;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.util.logging.Logger;

public abstract class CodedWriter extends ByteSink {
    public static final Logger logger = Logger.getLogger(CodedWriter.class.getName());
    /**
     * Copied from UnsafeAccess.isEnabled once, when this class is initialized.
     */
    public static final boolean unsafeEnabled = UnsafeAccess.isEnabled;
    public Writer buffer;

    public abstract void writeRawInt(int v);

    public abstract void writeRawByte(byte value);

    public abstract void writeString(int k, String s);

    public abstract void writeRawVarint64(long value);

    public abstract void writeBool(int k, boolean v);

    public abstract void writeBytes(int k, ImmutableBytes value);

    public abstract void writeEnumNoTag(int v);

    public abstract void writeInt32(int k, int value);

    public abstract void writeUInt32(int k, int value);

    public abstract void writeUInt64(int k, long value);

    public abstract void writeFixed32(int k, int value);

    public abstract void writeSFixed32(int k, int value);

    public abstract void writeFixed64(int k, long value);

    public abstract void writeFixed64NoTag(long value);

    public abstract void writeTag(int k);

    public CodedWriter() {
    }

    public CodedWriter(DefaultConstructorMarker marker) {
    }

    /**
     * Returns the body size plus its varint length prefix, and throws ClassCastException if entry
     * is not a SizeCachingMessage. Example: a cached size of 200 gives 200 + 2 = 202.
     */
    public static int computeMessageSize(LiteMessage entry, Schema schema) {
        SizeCachingMessage message = (SizeCachingMessage) entry;
        int size = message.getSerializedSize();
        if (size == -1) {
            size = schema.getSerializedSize(message);
            message.setSerializedSize(size);
        }
        return size + computeVarint32Size(size);
    }

    /**
     * Counts UTF-8 bytes plus the varint length prefix. An unpaired surrogate makes
     * encodedUtf8Length throw, so the length of str.getBytes in UTF-8 is used instead.
     */
    public static int computeStringSize(String str) {
        int length;
        try {
            length = Utf8.encodedUtf8Length(str);
        } catch (InvalidUtf8Exception e) {
            byte[] bytes = str.getBytes(Charsets.UTF_8);
            length = bytes.length;
        }
        return length + computeVarint32Size(length);
    }

    /**
     * Shifting left by 3 leaves the low bits free for the wire type, which never changes the
     * varint length. Example: field 16 becomes 128, which needs 2 bytes.
     */
    public static int computeTagSize(int fieldNumber) {
        return computeVarint32Size(fieldNumber << 3);
    }

    /**
     * Each varint byte carries 7 bits, so each mask tests for any bit above the first 7, 14, 21 or
     * 28. Example: 300 fails the first mask and passes the second, giving 2. Any negative value
     * has the top bits set and takes 5.
     */
    public static int computeVarint32Size(int value) {
        if ((value & 0xFFFFFF80) == 0) {
            return 1;
        } else if ((value & 0xFFFFC000) == 0) {
            return 2;
        } else if ((value & 0xFFE00000) == 0) {
            return 3;
        } else if ((value & 0xF0000000) == 0) {
            return 4;
        } else {
            return 5;
        }
    }

    /**
     * Negative values take 10 bytes. Otherwise n starts at 2 and grows by 4, 2 and 1 as the value
     * exceeds 35, 21 and 14 bits, shifting after each step. Example: 2^35 adds 4 and shifts down
     * to 128, which passes the later tests, giving 6.
     */
    public static int computeVarint64Size(long value) {
        if ((value & ~0x7FL) == 0) {
            return 1;
        } else if (value < 0) {
            return 10;
        } else {
            int n = 2;
            if ((value & ~0x7FFFFFFFFL) != 0) {
                n += 4;
                value >>>= 28;
            }
            if ((value & ~0x1FFFFFL) != 0) {
                n += 2;
                value >>>= 14;
            }
            if ((value & ~0x3FFFL) != 0) {
                n += 1;
            }
            return n;
        }
    }

    public static int computeBytesSize(ImmutableBytes bytes) {
        int size = bytes.size();
        return computeVarint32Size(size) + size;
    }

    @Deprecated
    public static int computeMessageFieldSize(int field, LiteMessage entry, Schema schema) {
        // The field tag is counted twice.
        int tagSize = computeTagSize(field);
        int tagsSize = tagSize + tagSize;
        SizeCachingMessage message = (SizeCachingMessage) entry;
        int size = message.getSerializedSize();
        if (size == -1) {
            size = schema.getSerializedSize(message);
            message.setSerializedSize(size);
        }
        // Unlike computeMessageSize, no varint length prefix for the body is added.
        return tagsSize + size;
    }

    /**
     * Negative values are counted as 10 bytes, the size computeVarint64Size gives any negative
     * long.
     */
    public static int computeInt32SizeNoTag(int value) {
        if (value >= 0) {
            return computeVarint32Size(value);
        }
        return 10;
    }
}
