/*
 * Measures, encodes and checks UTF-8 for string handling. encodedUtf8Length counts the bytes a
 * char sequence needs and rejects unpaired surrogates. encodeUtf8 writes those bytes into a window
 * of a caller's array. Range validation goes to the shared Utf8Coder, while partialIsValidUtf8
 * checks the few bytes left at the end of an input. Counting and encoding both run a quick ASCII
 * loop before the general per-char code.
 */
package app.face;

public final class Utf8 {
    /**
     * Set once in the static block; it is a new Utf8Coder whichever way the Unsafe check goes.
     */
    public static final Utf8Coder coder;

    static {
        Utf8Coder utf8Coder;
        if (UnsafeAccess.isEnabled && UnsafeAccess.isAvailable) {
            // Only reads Platform so that it gets initialized.
            int platformValue = Platform.VALUE;
        }
        utf8Coder = new Utf8Coder();
        coder = utf8Coder;
    }

    public static boolean isValidUtf8(byte[] bytes, int index, int limit) {
        return coder.isValid(bytes, index, limit);
    }

    /**
     * Checks an incomplete sequence with its lead byte at index - 1 and at most 2 further bytes up
     * to limit; more throws AssertionError. Returns -1 if the lead byte is above -12 (0xF4 signed)
     * or a further byte is above -65, that is, outside 0x80–0xBF. Otherwise it packs the bytes
     * into one int by XOR with shifts of 8 and 16.
     */
    public static int partialIsValidUtf8(byte[] bytes, int index, int limit) {
        int byte1 = bytes[index - 1];
        int remaining = limit - index;
        if (remaining != 0) {
            if (remaining != 1) {
                if (remaining == 2) {
                    int byte2 = bytes[index];
                    int byte3 = bytes[index + 1];
                    if (byte1 > -12 || byte2 > -65 || byte3 > -65) {
                        return -1;
                    }
                    return (byte3 << 16) ^ (byte2 << 8) ^ byte1;
                }
                throw new AssertionError();
            } else if (byte1 <= -12 && bytes[index] <= -65) {
                // Example: lead -30 (0xE2) and next byte -126 (0x82) give -30 ^ (-126 << 8) =
                // 0x80E2, as the sign bits cancel.
                return byte1 ^ (bytes[index] << 8);
            } else {
                return -1;
            }
        } else if (byte1 <= -12) {
            return byte1;
        } else {
            return -1;
        }
    }

    /**
     * Writes in as UTF-8 into out[off, off + len) and returns the index just after the last byte
     * written, not a byte count. Throws InvalidUtf8Exception for an unpaired surrogate and
     * ArrayIndexOutOfBoundsException when the next char does not fit. Bytes written before a
     * failure stay in out.
     */
    public static int encodeUtf8(CharSequence in, byte[] out, int off, int len) {
        int unpairedIndex;
        char c;
        int inLength = in.length();
        int outIndex = off;
        int outLimit = off + len;
        int j = 0;
        // Stops at the first char of 128 or more, or when the window is full; if every char was
        // ASCII, the result is off + inLength.
        while (j < inLength && j + outIndex < outLimit) {
            c = in.charAt(j);
            if (c >= 128) {
                break;
            }
            out[outIndex + j] = (byte) c;
            j++;
        }
        if (j == inLength) {
            return outIndex + inLength;
        } else {
            outIndex += j;
            unpairedIndex = j;
            while (unpairedIndex < inLength) {
                c = in.charAt(unpairedIndex);
                if (c < 128 && outIndex < outLimit) {
                    int pos = outIndex + 1;
                    out[outIndex] = (byte) c;
                    outIndex = pos;
                } else if (c < 2048 && outIndex <= outLimit - 2) {
                    int pos = outIndex + 1;
                    out[outIndex] = (byte) ((c >>> 6) | 960);
                    outIndex = pos + 1;
                    out[pos] = (byte) ((c & '?') | 128);
                } else if ((c < '\ud800' || c > '\udfff') && outIndex <= outLimit - 3) {
                    int pos = outIndex + 1;
                    out[outIndex] = (byte) ((c >>> '\f') | 480);
                    outIndex = pos + 1;
                    out[pos] = (byte) (128 | ((c >>> 6) & 63));
                    pos = outIndex + 1;
                    out[outIndex] = (byte) ((c & '?') | 128);
                    outIndex = pos;
                } else if (outIndex <= outLimit - 4) {
                    // A surrogate at the very end is reported at the index before it.
                    if (unpairedIndex + 1 == in.length()) {
                        throw new InvalidUtf8Exception(unpairedIndex - 1, inLength);
                    }
                    if (!Character.isSurrogatePair(c, in.charAt(unpairedIndex + 1))) {
                        throw new InvalidUtf8Exception(unpairedIndex, inLength);
                    }
                    int codePoint = Character.toCodePoint(c, in.charAt(unpairedIndex + 1));
                    int pos = outIndex + 1;
                    out[outIndex] = (byte) ((codePoint >>> 18) | 240);
                    int pos2 = pos + 1;
                    out[pos] = (byte) (((codePoint >>> 12) & 63) | 128);
                    pos = pos2 + 1;
                    out[pos2] = (byte) (((codePoint >>> 6) & 63) | 128);
                    outIndex = pos + 1;
                    out[pos] = (byte) ((codePoint & 63) | 128);
                    // A valid pair becomes one 4-byte code point, and this extra step skips its
                    // low surrogate.
                    unpairedIndex++;
                } else {
                    if (c >= '\ud800' && c <= '\udfff' && (unpairedIndex + 1 == in.length() || !Character.isSurrogatePair(c, in.charAt(unpairedIndex + 1)))) {
                        throw new InvalidUtf8Exception(unpairedIndex, inLength);
                    }
                    throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + outIndex);
                }
                unpairedIndex++;
            }
            return outIndex;
        }
    }

    /**
     * Starts from one byte per char and adds the extra bytes: 1 for chars 128–2047, computed as
     * the sign bit of 127 - c, and 2 for chars from 2048 up. A surrogate pair thus adds 2 for its
     * high half and skips its low half, for 4 bytes in all. Example: "aé€" gives 3 + 1 + 2 = 6.
     */
    public static int encodedUtf8Length(CharSequence sequence) {
        int extraBytes;
        int length = sequence.length();
        int utf8Length = length;
        int index = 0;
        while (index < length && sequence.charAt(index) < 128) {
            index++;
        }
        while (index < length) {
            char c = sequence.charAt(index);
            if (c < 2048) {
                utf8Length += ((127 - c) >>> 31);
                index++;
            } else {
                length = sequence.length();
                extraBytes = 0;
                while (index < length) {
                    c = sequence.charAt(index);
                    if (c < 2048) {
                        extraBytes += ((127 - c) >>> 31);
                    } else {
                        extraBytes += 2;
                        if (c >= '\ud800' && c <= '\udfff') {
                            // codePointAt gives a value below 65536 only when the surrogate at
                            // index does not start a valid pair, so an unpaired surrogate throws
                            // here.
                            if (Character.codePointAt(sequence, index) < 65536) {
                                throw new InvalidUtf8Exception(index, length);
                            }
                            index++;
                        }
                    }
                    index++;
                }
                utf8Length += extraBytes;
                // A total below the char count means the int wrapped; the message adds 2^32 to
                // show the real length.
                if (utf8Length < length) {
                    throw new IllegalArgumentException(new StringBuilder(54).append("UTF-8 length does not fit in int: ").append(((long) utf8Length) + 4294967296L).toString());
                }
                return utf8Length;
            }
        }
        if (utf8Length < length) {
            throw new IllegalArgumentException(new StringBuilder(54).append("UTF-8 length does not fit in int: ").append(((long) utf8Length) + 4294967296L).toString());
        }
        return utf8Length;
    }
}
