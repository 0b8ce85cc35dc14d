/*
 * Holds one required LineArea and an optional map of LineAreas keyed by string. The constructor
 * and setter reject a null area, while the map may be null.
 */
package smooth.travel.common.maps.lines;

import androidx.annotation.Keep;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class LineAreas {
    private LineArea a;
    private Map<String, LineArea> c;

    public LineAreas(LineArea a, Map<String, LineArea> c) {
        Intrinsics.checkNotNullParameter(a, "a");
        this.a = a;
        this.c = c;
    }

    // Default-argument constructor: when bit 2 of the mask is set, the map is left null
    public LineAreas(LineArea lineArea, Map map, int i, DefaultConstructorMarker activityHost) {
        // Only bit 2 is read: mask 2 yields a null map whatever is passed, and mask 0 keeps the
        // given map.
        this(lineArea, (i & 2) != 0 ? null : map);
    }

    public final LineArea getA() {
        return this.a;
    }

    public final Map<String, LineArea> getC() {
        return this.c;
    }

    public final void setA(LineArea a) {
        // Rejects null, keeping the area non-null after construction.
        Intrinsics.checkNotNullParameter(a, "<set-?>");
        this.a = a;
    }

    public final void setC(Map<String, LineArea> c) {
        this.c = c;
    }
}
