/*
 * One click listener type serves five owner types: each constructor stores its owner and a kind
 * number, and onClick switches on that number to cast the owner back and run its action. Kind 0
 * presses back on a color picker, 1 reports a slider selection to its observer, 2 opens the
 * project screen with both path extras null, and 3 opens media settings for the shown image. Any
 * other kind clears the editor's read-only toast flag.
 */
package app.textedit.fonts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.solsabex.app2.common.ColorPickerActivity;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.main.MainActivity;
import com.solsabex.app2.media.ImageActivity;
import com.solsabex.app2.media.settings.MediaSettingsActivity;
import com.solsabex.app2.project.ProjectActivity;

import app.editor.EditorFragment;
import app.effects.ui.ParamSliderController;
import app.ui.UiHelper;
import prefs.PreferenceStore;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Fixed by the constructor used: 0 color picker, 1 slider controller, 2 main, 3 image, 4
     * editor. The editor value is never matched explicitly and is reached through the default
     * branch, so adding a new kind needs its own case above default.
     */
    public final int kind;
    /**
     * Held as Object and cast back in onClick to the type its constructor took; because kind and
     * target are set together, the cast always matches.
     */
    public final Object target;

    public ActionClickListener(ColorPickerActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public ActionClickListener(MainActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public ActionClickListener(ImageActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public ActionClickListener(EditorFragment target) {
        this.kind = 4;
        this.target = target;
    }

    public ActionClickListener(ParamSliderController target) {
        this.kind = 1;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ComponentActivity colorPicker = (ColorPickerActivity) obj;
                int defaultColor = ColorPickerActivity.DEFAULT_COLOR;
                Intrinsics.checkNotNullParameter(colorPicker, "this$0");
                // Going through the back-pressed dispatcher lets any registered back callbacks run
                // before the default back handling.
                colorPicker.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                ParamSliderController sliderController = (ParamSliderController) obj;
                Intrinsics.checkNotNullParameter(sliderController, "this$0");
                // Forwards the controller's own index and widgetFlags, so one shared listener
                // tells the observer which slider was tapped; mObserver must be non-null here or
                // the call throws NullPointerException.
                sliderController.mObserver.onParamSelected(sliderController.index, sliderController.widgetFlags);
                return;
            case 2:
                MainActivity mainActivity = (MainActivity) obj;
                MainActivity mainInstance = MainActivity.instance;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                UiHelper.ViewAnimator viewAnimator = UiHelper.viewAnimator;
                // Both project path extras are put as explicit null strings; the launch passes
                // request code 1001, where the image branch below passes null.
                Intent putExtra = new Intent(mainActivity, ProjectActivity.class).putExtra("EXTRA_PRJ_PATH", (String) null).putExtra("EXTRA_PRJ_PATH_EX", (String) null);
                Intrinsics.checkNotNullExpressionValue(putExtra, "Intent(context, ProjectA…EXTRA_PRJ_PATHEX, pathEx)");
                viewAnimator.startWithSharedElements(mainActivity, putExtra, 1001);
                return;
            case 3:
                ImageActivity imageActivity = (ImageActivity) obj;
                int initialFlag = ImageActivity.STABILITY;
                Intrinsics.checkNotNullParameter(imageActivity, "this$0");
                UiHelper.ViewAnimator imageAnimator = UiHelper.viewAnimator;
                // The media info is read from its lazy delegate and must be non-null. It is then
                // nested in a Bundle built with MediaInfo's class loader so the Parcelable can be
                // unmarshalled when the extra is read.
                MediaInfo value = (MediaInfo) imageActivity.mediaInfo$delegate.getValue();
                Intrinsics.checkNotNullParameter(value, "info");
                Intent settingsIntent = new Intent(imageActivity, MediaSettingsActivity.class);
                Bundle bundle = new Bundle(MediaInfo.class.getClassLoader());
                bundle.putParcelable("EXTRA_MEDIA_INFO", value);
                Intrinsics.checkNotNullExpressionValue(settingsIntent.putExtra("EXTRA_BUNDLE_EXTRA_MEDIA_INFO", bundle), "intent.putExtra(\"${EXTRA…lable)\n                })");
                imageAnimator.startWithSharedElements(imageActivity, settingsIntent, null);
                return;
            default:
                EditorFragment editor = (EditorFragment) obj;
                Intrinsics.checkNotNullParameter(editor, "this$0");
                // mSettings is a late-initialized property: if it is still null,
                // throwUninitializedProperty throws, so the throw null after it never runs.
                PreferenceStore settings = editor.mSettings;
                if (settings != null) {
                    // Stores false under PROJECT_READONLY_TOAST and returns; nothing else happens
                    // on this click.
                    settings.putBoolean("PROJECT_READONLY_TOAST", false);
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("mSettings");
                    throw null;
                }
        }
    }
}
