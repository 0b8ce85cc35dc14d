/*
 * Forwards any layout change of the watched view to the screen that owns it, so that screen can
 * resize its content: an effect-parameters screen updates its layout constraints, a media screen
 * its video layout, and a preview screen its surface. The constructor chosen fixes both the held
 * screen and the call made.
 */
package app.effects.ui;

import android.view.View;

import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.media.MediaActivity;
import com.solsabex.app2.preview.PreviewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenLayoutListener implements View.OnLayoutChangeListener {

    /**
     * Set to 0, 1 or 2 according to the constructor used; onLayoutChange casts target by it.
     */
    public final int type;

    public ScreenLayoutListener(EffectParamsActivity effectParamsActivity) {
        this.type = 0;
        this.target = effectParamsActivity;
    }

    public ScreenLayoutListener(MediaActivity mediaActivity) {
        this.type = 1;
        this.target = mediaActivity;
    }

    public ScreenLayoutListener(PreviewActivity previewActivity) {
        this.type = 2;
        this.target = previewActivity;
    }

    public final Object target;

    /**
     * The old and new bounds are not compared, so every callback triggers the update, even when
     * nothing moved.
     */
    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.type) {
            case 0: {
                EffectParamsActivity effectParamsActivity = (EffectParamsActivity) this.target;
                int classInit = EffectParamsActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(effectParamsActivity, "this$0");
                effectParamsActivity.updateLayoutConstraints();
                return;
            }
            case 1: {
                MediaActivity mediaActivity = (MediaActivity) this.target;
                int classInit = MediaActivity.placeholderIndex;
                Intrinsics.checkNotNullParameter(mediaActivity, "this$0");
                mediaActivity.updateVideoLayout();
                return;
            }
            default: {
                PreviewActivity previewActivity = (PreviewActivity) this.target;
                int classInit = PreviewActivity.NO_OFFSET;
                Intrinsics.checkNotNullParameter(previewActivity, "this$0");
                previewActivity.resizeSurface();
                return;
            }
        }
    }
}
