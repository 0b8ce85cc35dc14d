/*
 * Value holder that pairs a track with two parameter indexes, one horizontal and one vertical.
 * Equality and hashing cover all three fields, so two instances with the same track and indexes
 * compare equal and work as map keys or set members.
 */
package app.effects.ui;

import com.solsabex.app2.core.TrackData;

import kotlin.jvm.internal.Intrinsics;

public final class EffectAnchorSource {
    public final int mParamIndexH;
    public final int mParamIndexV;
    public final TrackData mTrackData;

    public EffectAnchorSource(final TrackData mTrackData, final int mParamIndexH, final int mParamIndexV) {
        this.mTrackData = mTrackData;
        this.mParamIndexH = mParamIndexH;
        this.mParamIndexV = mParamIndexV;
    }

    public final TrackData getTrackData() {
        return this.mTrackData;
    }

    public final int getParamIndexH() {
        return this.mParamIndexH;
    }

    public final int getParamIndexV() {
        return this.mParamIndexV;
    }

    @Override
    public final String toString() {
        Object o = this.mTrackData;
        int i = this.mParamIndexH;
        int j = this.mParamIndexV;
        return "EffectAnchorSource(mTrackData=" + o + ", mParamIndexH=" + i + ", mParamIndexV=" + j + ")";
    }

    @Override
    public final int hashCode() {
        // Needs a non-null mTrackData. The fields are combined as a base-31 polynomial: a track
        // hash of 1 with H 2 and V 3 gives (1*31+2)*31+3 = 1026.
        int i = this.mTrackData.hashCode();
        return ((i * 31 + this.mParamIndexH) * 31 + this.mParamIndexV);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EffectAnchorSource)) {
            return false;
        }
        o = (EffectAnchorSource)o;
        // areEqual handles a null track on either side before it calls equals.
        if (!Intrinsics.areEqual(this.mTrackData, ((EffectAnchorSource) o).mTrackData)) {
            return false;
        }
        if (this.mParamIndexH != ((EffectAnchorSource) o).mParamIndexH) {
            return false;
        }
        if (this.mParamIndexV != ((EffectAnchorSource) o).mParamIndexV) {
            return false;
        }
        return true;
    }
}
