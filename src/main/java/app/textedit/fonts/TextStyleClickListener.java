/*
 * Second mode-switched click handler for the text editor. Mode 0 flips bold and mode 1 flips
 * underline on the activity's current text block, and both then reapply the style. Mode 2 aligns
 * left and any other mode aligns right. Alignment is kept as two flags, center and right. Together
 * with the centering branch of TextEditClickListener, the three states are left (false, false),
 * center (true, false) and right (false, true). An unset text block makes every branch throw an
 * uninitialized-property exception naming mTextBlock.
 */
package app.textedit.fonts;

import android.view.View;
import android.widget.EditText;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.common.FontInfo;
import com.solsabex.app2.common.TextBlock;
import com.solsabex.app2.common.TextEditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TextStyleClickListener implements View.OnClickListener {
    // Selects which control's action this listener performs.
    public final int mode;
    /**
     * Activity that supplies the text block, the cached edit_text view and both refresh methods.
     */
    public final TextEditActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                TextEditActivity textEditActivity = this.activity;
                TextEditActivity.Companion companion = TextEditActivity.Companion;
                Intrinsics.checkNotNullParameter(textEditActivity, "this$0");
                // This first read only guards the getMInfo call; the field is read and
                // null-checked again before the flag is inverted.
                TextBlock textBlock = textEditActivity.textBlock;
                if (textBlock != null) {
                    FontInfo fontInfo = textBlock.getMInfo();
                    TextBlock textBlock2 = textEditActivity.textBlock;
                    if (textBlock2 != null) {
                        // Bold ends as the inverse of its state at click time; for example, true
                        // becomes false.
                        fontInfo.setBold(!textBlock2.getMInfo().isBold());
                        textEditActivity.applyTextStyle();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mTextBlock");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mTextBlock");
                throw null;
            case 1:
                TextEditActivity textEditActivity2 = this.activity;
                TextEditActivity.Companion companion2 = TextEditActivity.Companion;
                Intrinsics.checkNotNullParameter(textEditActivity2, "this$0");
                TextBlock textBlock3 = textEditActivity2.textBlock;
                if (textBlock3 != null) {
                    FontInfo fontInfo2 = textBlock3.getMInfo();
                    TextBlock textBlock4 = textEditActivity2.textBlock;
                    if (textBlock4 != null) {
                        // Same toggle pattern as bold, applied to the underline flag.
                        fontInfo2.setUnderline(!textBlock4.getMInfo().isUnderline());
                        textEditActivity2.applyTextStyle();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mTextBlock");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mTextBlock");
                throw null;
            case 2:
                TextEditActivity textEditActivity3 = this.activity;
                TextEditActivity.Companion companion3 = TextEditActivity.Companion;
                Intrinsics.checkNotNullParameter(textEditActivity3, "this$0");
                TextBlock textBlock5 = textEditActivity3.textBlock;
                if (textBlock5 != null) {
                    // Both flags are cleared, because left alignment is the state with neither
                    // center nor right set.
                    textBlock5.getMInfo().setAlignCenter(false);
                    TextBlock textBlock6 = textEditActivity3.textBlock;
                    if (textBlock6 != null) {
                        // The gravity set on the next line, 51, is Gravity.TOP (48) | LEFT (3).
                        textBlock6.getMInfo().setAlignRight(false);
                        ((EditText) textEditActivity3.findCachedView(R.id.edit_text)).setGravity(51);
                        textEditActivity3.showStyleState();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mTextBlock");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mTextBlock");
                throw null;
            default:
                TextEditActivity textEditActivity4 = this.activity;
                TextEditActivity.Companion companion4 = TextEditActivity.Companion;
                Intrinsics.checkNotNullParameter(textEditActivity4, "this$0");
                TextBlock textBlock7 = textEditActivity4.textBlock;
                if (textBlock7 != null) {
                    // Center is cleared before right is set, so the pair does not hold both true
                    // once this branch ends.
                    textBlock7.getMInfo().setAlignCenter(false);
                    TextBlock textBlock8 = textEditActivity4.textBlock;
                    if (textBlock8 != null) {
                        // The gravity set on the next line, 53, is Gravity.TOP (48) | RIGHT (5).
                        textBlock8.getMInfo().setAlignRight(true);
                        ((EditText) textEditActivity4.findCachedView(R.id.edit_text)).setGravity(53);
                        // Refreshes the style display after the gravity change, as the left-align
                        // branch does.
                        textEditActivity4.showStyleState();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mTextBlock");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mTextBlock");
                throw null;
        }
    }

    /**
     * Any mode other than 0, 1 or 2 falls through to the right-align branch.
     */
    public TextStyleClickListener(TextEditActivity textEditActivity, int i) {
        this.mode = i;
        this.activity = textEditActivity;
    }
}
