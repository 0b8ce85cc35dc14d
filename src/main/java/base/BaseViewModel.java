package base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.solsabex.app2.IhsApp;

import di.AppComponent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Base of the screens' view models: keeps their subscriptions, and turns errors into the error
 * dialog of the screen that observes {@link #errors}.
 */
public abstract class BaseViewModel extends AndroidViewModel {
    public final Application application;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** Errors for the screen; BaseActivity reports each one through {@link #reportError}. */
    public final MutableLiveData<Throwable> errors = new MutableLiveData<>();
    public final Consumer<Throwable> errorConsumer = errors::postValue;
    public final DialogSlot dialogs = new DialogSlot();

    public BaseViewModel(Application application) {
        super(application);
        this.application = application;
    }

    public IhsApp getApp() {
        return (IhsApp) application;
    }

    public final AppComponent getComponent() {
        return getApp().getAppComponent();
    }

    public void reportError(Activity activity, Throwable throwable) {
        String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
        showErrorDialog(activity, throwable, false, activity.getString(android.R.string.dialog_alert_title),
                message, activity.getString(android.R.string.ok));
    }

    public void showErrorDialog(Activity activity, Throwable t, boolean flag, String title, String message, String buttonText) {
    }

    /** BaseActivity forwards every activity result here. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Releases what the view model holds when its screen is gone (the ad presenter hands back its
     * ad here); called from onCleared.
     */
    public void onRelease() {
    }

    @Override
    protected void onCleared() {
        onRelease();
        disposables.dispose();
    }

    /** The dialog a view model has open, if any. */
    public static final class DialogSlot {
        public Dialog current;

        public void dismiss(Object unused) {
            if (current != null) {
                current.dismiss();
                current = null;
            }
        }
    }
}
