package viewmodel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Runs on the IO scheduler at start: preloads the app component, then emits the intent of the
 * project list screen.
 */
public final class SplashSource implements ObservableOnSubscribe<Intent> {
    public final SplashViewModel viewModel;
    public final Context context;

    public SplashSource(SplashViewModel viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public void subscribe(ObservableEmitter<Intent> emitter) {
        // Preload data
        viewModel.getComponent();
        // The project list screen, named by class name.
        emitter.onNext(new Intent().setComponent(new ComponentName(context, "com.solsabex.app2.main.MainActivity")));
        emitter.onComplete();
    }
}
