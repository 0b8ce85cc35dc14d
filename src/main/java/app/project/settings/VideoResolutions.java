/*
 * Fixed video size tables: twelve named presets held in three parallel arrays, where index i of
 * WIDTHS, HEIGHTS and NAMES describes the same preset, plus a list of size steps stored as
 * strings. findNearestIndex maps any number onto the closest of those steps.
 */
package app.project.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VideoResolutions {

    public static final Companion Companion;

    public static final Integer[] WIDTHS;

    public static final Integer[] HEIGHTS;

    public static final String[] NAMES;

    public static final String[] SIZE_STEPS;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        // Index of the size step closest to the given value.
        public final int findNearestIndex(int value) {
            // Scans all 324 steps, parsing each string. The strict comparison keeps the earlier
            // index on a tie, so 1004, equally far from 1000 (index 124) and 1008 (index 125),
            // gives 124. Values below 8 give 0, and values above 2592 give 323.
            String[] steps = VideoResolutions.SIZE_STEPS;
            int length = steps.length;
            int i = 0;
            int nearest = 0;
            int index = 0;
            int best = Integer.MAX_VALUE;
            while (i < length) {
                String string = steps[i];
                i++;
                int next = index + 1;
                int abs = Math.abs(value - Integer.parseInt(string));
                if (best > abs) {
                    nearest = index;
                    best = abs;
                }
                index = next;
            }
            return nearest;
        }
    }

    static {
        Companion companion = new Companion(null);
        Companion = companion;
        // Presets 2 and 3 share width 704, and presets 4 and 6 share width 640, so a width alone
        // does not identify a preset; all three arrays must keep the same length and order.
        WIDTHS = new Integer[]{176, 352, 704, 704, 640, 768, 640, 720, 1280, 1280, 1920, 1280};
        HEIGHTS = new Integer[]{120, 240, 240, 480, 480, 480, 360, 480, 720, 960, 1080, 1024};
        NAMES = new String[]{"QCIF", "CIF", "2CIF", "4CIF", "VGA", "WVGA", "nHD", "Full D1", "HD 720p", "HD 960p", "HD 1080p", "1 MP"};
        // Sizes from 8 to 2592 in steps of 8.
        String[] strArr = new String[324];
        for (int i = 0; i < 324; i++) {
            strArr[i] = String.valueOf((i * 8) + 8);
        }
        SIZE_STEPS = strArr;
    }

    /** The settings screen reads the presets and the size steps under these names. */
    public static final Integer[] widths = WIDTHS;
    public static final Integer[] heights = HEIGHTS;
    public static final String[] resolutionNames = NAMES;
    public static final String[] bitrateSteps = SIZE_STEPS;
}
