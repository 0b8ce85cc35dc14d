package app.codec;

import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;

public final class CodeUtils {
    /**
     * Packs input into wordSize-bit words, passes them with the spare word count to rs.encode and
     * returns exactly bitsAvailable bits. Input must not hold more words than bitsAvailable /
     * wordSize, or the packing loop overruns dataInt.
     */
    public static BitArray encodeWords(BitArray input, int bitsAvailable, int wordSize) {
        int dataSize = input.getSize() / wordSize;
        GenericGF gf;

        // Only even sizes 4 to 12 are accepted; every entry of wordSizes is one of them.
        switch (wordSize) {
            case 4:
                gf = GenericGF.AZTEC_PARAM;
                break;
            case 6:
                gf = GenericGF.AZTEC_DATA_6;
                break;
            case 8:
                gf = GenericGF.AZTEC_DATA_8;
                break;
            case 10:
                gf = GenericGF.AZTEC_DATA_10;
                break;
            case 12:
                gf = GenericGF.AZTEC_DATA_12;
                break;
            default:
                throw new IllegalArgumentException("Unsupported word size " + wordSize);
        }

        var rs = new ReedSolomonEncoder(gf);
        int[] dataInt = new int[bitsAvailable / wordSize];

        // Pack into integers.
        int bytes = input.getSize() / wordSize;
        for (int i = 0; i < bytes; i++) {
            int o = 0;
            for (int b = 0; b < wordSize; b++) {
                // Most significant bit first: bits 1,0,1,1 with wordSize 4 give 11.
                o |= input.get(i * wordSize + b) ? (1 << (wordSize - b - 1)) : 0;
            }
            dataInt[i] = o;
        }

        rs.encode(dataInt, dataInt.length - dataSize);

        // E.g. bitsAvailable 26, wordSize 4: six words plus 2 leading zero bits, 26 in total.
        int emptyBits = bitsAvailable % wordSize;
        var output = new BitArray();

        // Leading zero bits for the space that does not fill a whole word.
        output.appendBits(0, emptyBits);

        for (int w : dataInt) {
            output.appendBits(w, wordSize);
        }

        return output;
    }

    /**
     * Bits past the end of input count as ones.
     */
    static BitArray stuffBits(BitArray input, int wordSize) {
        var ret = new BitArray();

        int bitLen = input.getSize();

        int allZeroes = 0;
        // Despite its name this masks all but the lowest bit, e.g. 1110 for wordSize 4.
        int allOnes = (1 << wordSize) - 2;

        for (int bit = 0; bit < bitLen; ) {
            int value = 0;
            for (int w = 0; w < wordSize; w++) {
                if (bit + w < bitLen && !input.get(bit + w)) {
                    continue;
                }
                value |= 1 << (wordSize - 1 - w);
            }

            int resultingWord = value & allOnes;
            // A word whose upper wordSize - 1 bits are all equal is stuffed: 111x becomes 1110,
            // 000x becomes 0001.
            if (resultingWord == allOnes || (resultingWord | allZeroes) == allZeroes) {
                // The last bit is replaced by a stuffed one, so only wordSize - 1 input bits are consumed.
                int stuffedValue = resultingWord == allOnes ? resultingWord : value | 1;
                ret.appendBits(stuffedValue, wordSize);
                bit += wordSize - 1;
                continue;
            }

            ret.appendBits(value, wordSize);
            bit += wordSize;
        }

        return ret;
    }

    /**
     * Passes the edges of squares at even offsets 0, 2, ... below length around (radius, radius)
     * to dst.set; offset 0 is the centre point alone. E.g. radius 5, length 4 gives the centre and
     * the square from 3 to 7, with corner marks on the square from 1 to 9.
     */
    public static void drawRingBorder(BitMatrix dst, int radius, int length) {
        for (int shell = 0; shell < length; shell += 2) {
            var begin = radius - shell;
            var end = radius + shell;

            for(int b = begin; b <= end; b++) {
                dst.set(b, begin);
                dst.set(b, end);
                dst.set(begin, b);
                dst.set(end, b);
            }
        }

        var begin = radius - length;
        var end = radius + length;

        // Marks at three corners of the outer square
        dst.set(begin, begin);
        dst.set(begin + 1, begin);
        dst.set(begin, begin + 1);

        dst.set(end, begin);
        dst.set(end, begin + 1);
        dst.set(end, end - 1);
    }

    public static final int[] wordSizes = {
            4, 6, 6, 8, 8, 8, 8, 8, 8,
            10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
            12, 12, 12, 12, 12, 12, 12, 12, 12, 12,
    };
}
