/*
 * Mutable integer box given by left, top, right and bottom edges, with size and center derived
 * from them. Height is top minus bottom, so top is expected to be the larger vertical value.
 */
package smooth.travel.common.maps.lines;

import androidx.annotation.Keep;

import geometry.Area;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class LineArea {
    private int l;
    private int t;
    private int r;
    private int b;

    public final boolean intersects(Area area) {
        Intrinsics.checkNotNullParameter(area, "area");
        throw null;
    }

    public LineArea(int l, int t, int r, int b) {
        this.l = l;
        this.t = t;
        this.r = r;
        this.b = b;
    }

    public final int getB() {
        return this.b;
    }

    public final int getL() {
        return this.l;
    }

    public final int getLat() {
        // Shifting floors toward negative infinity, so t = 3 and b = -4 give -1, where division by
        // two would give 0.
        return (this.t + this.b) >> 1;
    }

    public final int getLng() {
        return (this.r + this.l) >> 1;
    }

    public final int getR() {
        return this.r;
    }

    public final int getT() {
        return this.t;
    }

    public final int height() {
        // For t = 10 and b = 4 this gives 6, and it is negative when t is below b.
        return this.t - this.b;
    }

    public final void setB(int b) {
        this.b = b;
    }

    public final void setL(int l) {
        this.l = l;
    }

    public final void setR(int r) {
        this.r = r;
    }

    public final void setT(int t) {
        this.t = t;
    }

    public final int width() {
        // For l = 2 and r = 7 this gives 5, and it is negative when r is left of l.
        return this.r - this.l;
    }
}
