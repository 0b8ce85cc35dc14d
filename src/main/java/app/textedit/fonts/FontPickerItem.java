/*
 * Mutable holder that pairs a font's info with its loaded typeface and a load-failure flag, with
 * value equality over all three fields. DefaultTypefaceAction and TypefaceResultAction write
 * typeface and failed in place. Equality and the hash code therefore change once an item has been
 * filled.
 */
package app.textedit.fonts;

import android.graphics.Typeface;

import com.solsabex.app2.common.FontInfo;

import kotlin.jvm.internal.Intrinsics;

public final class FontPickerItem {
    public final FontInfo fontInfo;
    public boolean failed;
    public Typeface typeface;

    /**
     * When bit value 4 is set in i, failed starts false whatever z holds; for example i = 4 and z
     * = true give false. The typeface field always starts null here.
     */
    public FontPickerItem(FontInfo fontInfo2, Typeface typeface2, boolean z, int i) {
        z = (i & 4) != 0 ? false : z;
        this.fontInfo = fontInfo2;
        this.typeface = null;
        this.failed = z;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FontPickerItem)) {
            return false;
        }
        FontPickerItem fontPickerItem = (FontPickerItem) obj;
        if (!Intrinsics.areEqual(this.fontInfo, fontPickerItem.fontInfo) || !Intrinsics.areEqual(this.typeface, fontPickerItem.typeface) || this.failed != fontPickerItem.failed) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Example: a font hash of 2, a null typeface and failed true give (2*31 + 0)*31 + 1 =
        // 1923.
        int hashCode = this.fontInfo.hashCode() * 31;
        Typeface typeface2 = this.typeface;
        int hashCode2 = (hashCode + (typeface2 == null ? 0 : typeface2.hashCode())) * 31;
        boolean z = this.failed;
        int i2 = z ? 1 : 0;
        return hashCode2 + i2;
    }

    @Override // java.lang.Object
    public String toString() {
        FontInfo fontInfo2 = this.fontInfo;
        Typeface typeface2 = this.typeface;
        boolean z = this.failed;
        return "FontPickerItem(mFontInfo=" + fontInfo2 + ", mTypeface=" + typeface2 + ", mIsFailed=" + z + ")";
    }
}
