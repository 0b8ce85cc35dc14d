/*
 * Consumer that startRender runs when the render Single is subscribed. It posts the flag fixed at
 * construction to the view model's loadingState; postValue works from any thread. The Disposable
 * it receives is cast and then ignored.
 */
package app.effects.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ToggleObserver implements io.reactivex.functions.Consumer {
    public final EffectViewModel viewModel;
    public final boolean loading;

    public ToggleObserver(EffectViewModel viewModel, boolean loading) {
        this.viewModel = viewModel;
        this.loading = loading;
    }

    @Override
    public final void accept(final Object value) {
        final EffectViewModel owner = this.viewModel;
        final boolean isLoading = this.loading;
        final io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) value;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.loadingState.postValue(isLoading);
    }
}
