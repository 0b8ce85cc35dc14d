/*
 * RxJava Action that runs one of four fixed steps, chosen by the constructor that built it. That
 * constructor sets kind, and run() uses kind to pick the cast and the call.
 * EffectViewModel.startRender passes the EffectViewModel variant as its finally step, so
 * loadingState is reset to false after each render, whether the render succeeds, fails or is
 * disposed.
 */
package app.effects.ui;

import app.preview.VideoViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements io.reactivex.functions.Action {
    /**
     * Set by the constructor: 0 for the effect model, 1 for the video model, 2 for the hb.a_2
     * owner and 3 for a function; run() casts target by this value.
     */
    public final int kind;
    public final Object target;

    public ActionRunnable(VideoViewModel target) {
        this.kind = 1;
        this.target = target;
    }

    public ActionRunnable(hb.a_2 target) {
        this.kind = 2;
        this.target = target;
    }

    public ActionRunnable(Function0 target) {
        this.kind = 3;
        this.target = target;
    }

    public ActionRunnable(EffectViewModel target) {
        this.kind = 0;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final EffectViewModel viewModel = (EffectViewModel) target;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // postValue rather than setValue, because the finally step can run on whichever
                // thread the Single ends on.
                viewModel.loadingState.postValue(false);
                break;
            }

            case 1: {
                final VideoViewModel videoViewModel = (VideoViewModel) target;
                Intrinsics.checkNotNullParameter(videoViewModel, "this$0");
                videoViewModel.completedState.postValue(true);
                break;
            }

            case 2: {
                final hb.a_2 owner = (hb.a_2) target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.q(false);
                break;
            }

            // Only kind 3 reaches this branch, since the constructors set kind to 0 through 3.
            default: {
                final Function0 init = (Function0) target;
                Intrinsics.checkNotNullParameter(init, "$init");
                init.invoke();
                break;
            }
        }
    }
}
