package app.codec;

/**
 * Aztec high-level encoder tables (ISO/IEC 24778 character modes). Modes are indexed 0 UPPER,
 * 1 LOWER, 2 DIGIT, 3 MIXED, 4 PUNCT; DIGIT codes are 4 bits, the others 5.
 */
public final class EncodingTables {
    public static final String[] modeNames = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

    /**
     * costs[from][to]: the shortest run of latches from one mode to another, the codes packed first
     * to last into the low 16 bits and their total bit length in the high 16 bits; 0 where from ==
     * to. Latches: L/L 28 in UPPER and MIXED, M/L 29 in UPPER and LOWER, D/L 30 in UPPER and LOWER,
     * U/L 29 in MIXED, 31 in PUNCT and 14 in DIGIT, P/L 30 in MIXED.
     */
    public static final int[][] costs = {
            // UPPER to: -, L/L, D/L, M/L, M/L P/L
            {0, (5 << 16) | 28, (5 << 16) | 30, (5 << 16) | 29, (10 << 16) | (29 << 5) | 30},
            // LOWER to: D/L U/L, -, D/L, M/L, M/L P/L
            {(9 << 16) | (30 << 4) | 14, 0, (5 << 16) | 30, (5 << 16) | 29, (10 << 16) | (29 << 5) | 30},
            // DIGIT to: U/L, U/L L/L, -, U/L M/L, U/L M/L P/L
            {(4 << 16) | 14, (9 << 16) | (14 << 5) | 28, 0, (9 << 16) | (14 << 5) | 29,
                    (14 << 16) | (14 << 10) | (29 << 5) | 30},
            // MIXED to: U/L, L/L, U/L D/L, -, P/L
            {(5 << 16) | 29, (5 << 16) | 28, (10 << 16) | (29 << 5) | 30, 0, (5 << 16) | 30},
            // PUNCT to: U/L, U/L L/L, U/L D/L, U/L M/L, -
            {(5 << 16) | 31, (10 << 16) | (31 << 5) | 28, (10 << 16) | (31 << 5) | 30, (10 << 16) | (31 << 5) | 29, 0},
    };

    /**
     * codeBits[from][to]: the code that shifts one character from one mode into another, -1 where
     * there is none. P/S is 0 in UPPER, LOWER, DIGIT and MIXED; U/S is 28 in LOWER and 15 in DIGIT.
     */
    public static final int[][] codeBits = {
            {-1, -1, -1, -1, 0},
            {28, -1, -1, -1, 0},
            {15, -1, -1, -1, 0},
            {-1, -1, -1, -1, 0},
            {-1, -1, -1, -1, -1},
    };
}
