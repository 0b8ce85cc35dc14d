/*
 * Reacts to layout changes of a view by asking the owning screen to recompute its layout: an
 * effect-parameters screen updates its layout constraints, and a media screen updates its video
 * layout. The constructor used fixes which screen is held and which call is made, so one listener
 * class serves both screens.
 */
package app.effects.ui;

import android.view.View;

import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.media.MediaActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityLayoutListener implements View.OnLayoutChangeListener {

    /**
     * Set only by the constructors: 0 for the effect-parameters screen, 1 for the media screen. It
     * tells onLayoutChange how to cast target.
     */
    public final int type;

    public ActivityLayoutListener(EffectParamsActivity effectParamsActivity) {
        this.type = 0;
        this.target = effectParamsActivity;
    }

    public ActivityLayoutListener(MediaActivity mediaActivity) {
        this.type = 1;
        this.target = mediaActivity;
    }

    public final Object target;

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
            default: {
                MediaActivity mediaActivity = (MediaActivity) this.target;
                int classInit = MediaActivity.placeholderIndex;
                Intrinsics.checkNotNullParameter(mediaActivity, "this$0");
                mediaActivity.updateVideoLayout();
                return;
            }
        }
    }
}
