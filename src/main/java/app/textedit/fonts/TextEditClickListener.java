/*
 * Click handler shared by several text editor controls; the mode chosen at construction decides
 * what a click does. Mode 0 opens the font picker for a result. Modes 1 and 2 flip italic and
 * strike-through on the activity's current text block and then reapply its style. Any other mode
 * centers the text. When the activity's text block is still unset, every branch that uses it
 * throws an uninitialized-property exception naming mTextBlock.
 */
package app.textedit.fonts;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.common.FontInfo;
import com.solsabex.app2.common.FontPickerActivity;
import com.solsabex.app2.common.TextBlock;
import com.solsabex.app2.common.TextEditActivity;

import kotlin.jvm.internal.Intrinsics;
import app.ui.ActivityLauncher;

public final class TextEditClickListener implements View.OnClickListener {
    // Selects which control's action this listener performs.
    public final int mode;
    /**
     * Activity whose text block, edit field and style refresh methods each branch uses; a null
     * activity fails the checkNotNullParameter call on click.
     */
    public final TextEditActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                TextEditActivity textEditActivity = this.activity;
                TextEditActivity.Companion companion = TextEditActivity.Companion;
                Intrinsics.checkNotNullParameter(textEditActivity, "this$0");
                // This branch does not touch the text block, so it works before the block is set.
                ActivityLauncher.INSTANCE.startForResult(textEditActivity, new Intent(textEditActivity, FontPickerActivity.class), 1000);
                return;
            case 1:
                TextEditActivity textEditActivity2 = this.activity;
                TextEditActivity.Companion companion2 = TextEditActivity.Companion;
                Intrinsics.checkNotNullParameter(textEditActivity2, "this$0");
                TextBlock textBlock = textEditActivity2.textBlock;
                if (textBlock != null) {
                    FontInfo fontInfo = textBlock.getMInfo();
                    TextBlock textBlock2 = textEditActivity2.textBlock;
                    if (textBlock2 != null) {
                        // The field is read again instead of reusing textBlock, so the null check
                        // repeats. The flag ends as the inverse of its value at click time; for
                        // example, italic false becomes true.
                        fontInfo.setItalic(!textBlock2.getMInfo().isItalic());
                        // applyTextStyle runs after the flag is flipped, so it sees the new value.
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
                TextBlock textBlock3 = textEditActivity3.textBlock;
                if (textBlock3 != null) {
                    FontInfo fontInfo2 = textBlock3.getMInfo();
                    TextBlock textBlock4 = textEditActivity3.textBlock;
                    if (textBlock4 != null) {
                        // Same toggle pattern as italic, applied to the strike-through flag.
                        fontInfo2.setStrike(!textBlock4.getMInfo().isStrikeThrough());
                        textEditActivity3.applyTextStyle();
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
                TextBlock textBlock5 = textEditActivity4.textBlock;
                if (textBlock5 != null) {
                    // Centering leaves center true and right false, so the two flags are not both
                    // true after this branch.
                    textBlock5.getMInfo().setAlignCenter(true);
                    TextBlock textBlock6 = textEditActivity4.textBlock;
                    if (textBlock6 != null) {
                        // The gravity set on the next line, 49, is Gravity.TOP (48) |
                        // CENTER_HORIZONTAL (1).
                        textBlock6.getMInfo().setAlignRight(false);
                        ((EditText) textEditActivity4.findCachedView(R.id.edit_text)).setGravity(49);
                        // The alignment branches call showStyleState rather than applyTextStyle,
                        // after setting gravity directly on the edit field.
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
     * i is stored as mode; any value outside 0 to 2 selects the centering branch.
     */
    public TextEditClickListener(TextEditActivity textEditActivity, int i) {
        this.mode = i;
        this.activity = textEditActivity;
    }
}
