package viewmodel;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

/**
 * Splash screen view model: {@link #state} receives the intent of the screen that follows.
 */
public final class SplashViewModel extends BaseViewModel {
    public final MutableLiveData<Intent> state = new MutableLiveData<>();

    public SplashViewModel(Application application) {
        super(application);
    }
}
