/*
 * Fixed list of nine frame rates, from 5 to 60, offered as choices; the Companion object has no
 * members and is created once in the static block.
 */
package app.project.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FrameRates {

    public static final Companion Companion;

    public static final Integer[] VALUES;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    static {
        Companion companion = new Companion(null);
        Companion = companion;
        VALUES = new Integer[]{5, 10, 12, 15, 20, 24, 25, 30, 60};
    }

    /** The settings screen reads the rates under this name. */
    public static final Integer[] frameRates = VALUES;
}
