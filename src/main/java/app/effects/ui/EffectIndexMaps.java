/*
 * Builds lookup arrays once, at class load, that give each enum position a 1-based case number;
 * positions left unset stay 0. The type table maps video (0) to 1, audio (2) to 2 and merge (1) to
 * 3.
 */
package app.effects.ui;

import enums.EffectEnumHelper;

/**
 * Ordinal-to-case tables for the effect type and video effect switches.
 */
public final class EffectIndexMaps {

    public static final int[] typeIndexMap;
    public static final int[] videoIndexMap;

    static {
        // Array sizes come from the enum arrays, so typeValues() needs at least three entries and
        // videoValues() at least 29, or class initialization fails.
        int[] types = new int[EffectEnumHelper.typeValues().length];
        types[0] = 1;
        types[2] = 2;
        types[1] = 3;
        typeIndexMap = types;
        int[] videos = new int[EffectEnumHelper.videoValues().length];
        // Position 17 takes case 1; positions 0 to 16 then take 2 to 18, and 18 to 28 take 19 to
        // 29, so videos[5] is 7.
        videos[17] = 1;
        videos[0] = 2;
        videos[1] = 3;
        videos[2] = 4;
        videos[3] = 5;
        videos[4] = 6;
        videos[5] = 7;
        videos[6] = 8;
        videos[7] = 9;
        videos[8] = 10;
        videos[9] = 11;
        videos[10] = 12;
        videos[11] = 13;
        videos[12] = 14;
        videos[13] = 15;
        videos[14] = 16;
        videos[15] = 17;
        videos[16] = 18;
        videos[18] = 19;
        videos[19] = 20;
        videos[20] = 21;
        videos[21] = 22;
        videos[22] = 23;
        videos[23] = 24;
        videos[24] = 25;
        videos[25] = 26;
        videos[26] = 27;
        videos[27] = 28;
        videos[28] = 29;
        videoIndexMap = videos;
        int[] audios = new int[EffectEnumHelper.audioValues().length];
        audios[0] = 1;
        audios[1] = 2;
        audios[2] = 3;
        audios[3] = 4;
        audios[4] = 5;
        int[] merges = new int[EffectEnumHelper.mergeValues().length];
        merges[0] = 1;
        merges[1] = 2;
        merges[2] = 3;
        merges[3] = 4;
        merges[4] = 5;
        merges[5] = 6;
        merges[6] = 7;
        merges[7] = 8;
    }
}
