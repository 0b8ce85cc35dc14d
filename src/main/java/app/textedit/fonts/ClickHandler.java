/*
 * A second click listener, shared by four owner types and chosen by the kind each constructor
 * stores. Kind 0 returns the color picker's chosen color, 1 finishes effect adding with its
 * result, and 2 opens settings from the main screen. Any other kind, in practice 3 from the image
 * constructor, toggles fullscreen on the image screen and refreshes ad visibility.
 */
package app.textedit.fonts;

import android.content.Intent;
import android.view.View;

import com.solsabex.app2.common.ColorPickerActivity;
import com.solsabex.app2.effects.EffectAddActivity;
import com.solsabex.app2.main.MainActivity;
import com.solsabex.app2.media.ImageActivity;
import com.solsabex.app2.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

import app.ui.UiHelper;

public final class ClickHandler implements View.OnClickListener {
    /**
     * 0 color picker, 1 effect add, 2 main, 3 image; the image case is handled by default.
     */
    public final int kind;
    public final Object target;

    public ClickHandler(ColorPickerActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public ClickHandler(EffectAddActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public ClickHandler(MainActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public ClickHandler(ImageActivity target) {
        this.kind = 3;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ColorPickerActivity colorPicker = (ColorPickerActivity) obj;
                int defaultColor = ColorPickerActivity.DEFAULT_COLOR;
                Intrinsics.checkNotNullParameter(colorPicker, "this$0");
                // -1 is Activity.RESULT_OK. EXTRA_REFER is copied from the launching intent,
                // falling back to 0 when absent, so the value the caller sent comes back alongside
                // the color.
                colorPicker.setResult(-1, new Intent().putExtra("EXTRA_COLOR", colorPicker.chosenColor).putExtra("EXTRA_REFER", colorPicker.getIntent().getLongExtra("EXTRA_REFER", 0L)));
                // The result must be set before finishing; finishAfterTransition plays the exit
                // transition and then finishes, delivering that result.
                colorPicker.finishAfterTransition();
                return;
            case 1:
                EffectAddActivity effectAdd = (EffectAddActivity) obj;
                int defaultFlag = EffectAddActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(effectAdd, "this$0");
                effectAdd.finishWithResult();
                return;
            case 2:
                MainActivity mainActivity = (MainActivity) obj;
                MainActivity mainInstance = MainActivity.instance;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Opens settings with no request code, so no result is expected back.
                UiHelper.viewAnimator.startWithSharedElements(mainActivity, new Intent(mainActivity, SettingsActivity.class), null);
                return;
            default:
                ImageActivity imageActivity = (ImageActivity) obj;
                int initialFlag = ImageActivity.STABILITY;
                Intrinsics.checkNotNullParameter(imageActivity, "this$0");
                // The flag is flipped before updateAdVisibility so that call sees the new state;
                // two taps return to the starting state.
                imageActivity.fullscreen = !imageActivity.fullscreen;
                imageActivity.updateAdVisibility();
                return;
        }
    }
}
