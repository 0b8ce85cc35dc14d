/*
 * Binds the splash layout to an activity-scoped SplashViewModel and renders its state through an
 * ObserverCallback. It then starts a preload: a SplashSource built from the view model and this
 * activity is wrapped in an observable and subscribed on the io scheduler, and the resulting
 * disposable is stored in the view model's CompositeDisposable.
 */
package com.solsabex.app2.splash;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;
import base.BaseViewModel;

import app.main.ConsumerAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;

import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableSubscribeOn;

import app.textedit.fonts.ObserverCallback;

import io.reactivex.Scheduler;

import io.reactivex.schedulers.Schedulers;

import viewmodel.SplashSource;
import viewmodel.SplashViewModel;

public final class SplashActivity extends BaseActivity {

    public static final int INITIAL_STATE = 0;

    @NonNull
    @Override
    public BaseViewModel createViewModel() {
        // ViewModelProvider keyed on this activity returns the existing SplashViewModel after a
        // configuration change instead of building a new one.
        return (SplashViewModel) (new ViewModelProvider(this)).get(SplashViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        this.setContentView(com.SolsaBex.APP2.R.layout.activity_splash);

        SplashViewModel splashViewModel = (SplashViewModel) this.getViewModel();

        // Registered before the preload is subscribed, so state changes made by the source already
        // have an observer attached.
        splashViewModel.state.observe(this, new ObserverCallback(this));

        // Preload data on the background scheduler
        CompositeDisposable disposables = splashViewModel.disposables;
        ObservableCreate source = new ObservableCreate<>(new SplashSource(splashViewModel, this));
        Scheduler scheduler = Schedulers.io();
        Objects.requireNonNull(scheduler, "scheduler is null");
        // With no observeOn, the source, the ConsumerAdapter and errorConsumer all run on the io
        // thread; clearing the view model's composite disposes this subscription.
        disposables.add(new ObservableSubscribeOn<>(source, scheduler)
                .subscribe(new ConsumerAdapter(splashViewModel), splashViewModel.errorConsumer));
    }
}
