/*
 * A screen subclasses this with its view model type. The view model is created on the first
 * getViewModel call, which onCreate makes, and the same instance is returned afterwards. Errors
 * posted by the view model reach an observer tied to this activity's lifecycle.
 */
package base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.textedit.fonts.ObserverCallback2;

/**
 * Base of the app's screens: owns the screen's view model, shows its errors, forwards activity
 * results to it, and switches fullscreen.
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends AppCompatActivity {
    private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private VM viewModel;

    /** Screens override this, or getViewModel itself. */
    public VM createViewModel() {
        // This is reached when a subclass overrides neither method, so such a screen fails in
        // onCreate.
        throw new IllegalStateException(getClass().getName() + " defines no view model");
    }

    public VM getViewModel() {
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        return viewModel;
    }

    public final VM viewModel() {
        return getViewModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, and it is where the view model is first created.
        getViewModel().errors.observe(this, new ObserverCallback2(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getViewModel().onActivityResult(this, requestCode, resultCode, data);
    }

    public void enterFullscreen() {
        View decor = getWindow().getDecorView();
        // OR-ing keeps the other visibility flags; exitFullscreen clears only these three with
        // AND-NOT.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | FULLSCREEN_FLAGS);
    }

    public void exitFullscreen() {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~FULLSCREEN_FLAGS);
    }
}
