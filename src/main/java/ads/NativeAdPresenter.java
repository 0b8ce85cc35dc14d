/*
 * Keeps a single pending native ad in LiveData and swaps it for the next ad from an AdManager,
 * handing each replaced ad back to the manager through displayAd. init() must run first, since it
 * fetches the manager and registers this presenter as its AdStateListener; the other paths reach
 * the manager through getAdManager(). loadOrShowAd either shows an ad at once, schedules a swap
 * one second later on a background thread, or clears the pending ad when ads are disabled.
 * LiveData writes are always routed onto the main looper. populateNativeAdView binds an AdItem
 * into a NativeAdView and hides the view if binding fails.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.MutableLiveData;

import com.SolsaBex.APP2.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;


import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;

import r4.by;
import kotlin.jvm.internal.Intrinsics;
import r4.zm;

import u3.q0_2;

import io.reactivex.internal.operators.completable.CompletablePeek;

import base.BaseViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * View model that keeps the pending native ad and replaces it with the next one
 * from its {@link AdManager}.
 */
public abstract class NativeAdPresenter extends BaseViewModel implements AdStateListener {
    /**
     * The ad waiting to be shown and the index to show it at.
     */
    public final MutableLiveData<AdItem> pendingAd = new MutableLiveData<>();
    /**
     * Written only by the disabled branch of loadOrShowAd, which posts 0.
     */
    public final MutableLiveData<Integer> pendingIndex = new MutableLiveData<>();
    /** The screens read the pending ad under this name. */
    public final MutableLiveData<AdItem> nativeAd = pendingAd;

    /**
     * Supplies the ads; read it through {@link #getAdManager()}.
     */
    public AdManager mAdManager;

    public NativeAdPresenter(Application application) {
        super(application);
    }

    /**
     * Throws an uninitialized-property exception until init() has assigned mAdManager; the
     * trailing throw null is never reached.
     */
    public final AdManager getAdManager() {
        if (mAdManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdManager");
            throw null;
        }
        return mAdManager;
    }

    @Override
    public void onRelease() {
        // Clearing first cancels any delayed swap still scheduled, so it cannot fire after
        // release; the null check covers a presenter whose init() never ran.
        disposables.clear();
        if (mAdManager != null) {
            // Stop listening and hand back the pending ad.
            mAdManager.removeListener(this);
            mAdManager.displayAd(pendingAd.getValue());
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data
    ) {
        loadOrShowAd();
    }

    /**
     * Re-runs whenever an activity result arrives, so each return to the screen can refresh the
     * ad.
     */
    public final void loadOrShowAd() {
        // Cancels any earlier delayed swap, so at most one swap is outstanding at a time.
        disposables.clear();
        if (getAdManager().isEnabled()) {
            if (pendingAd.getValue() == null) {
                // With nothing pending, the next ad is shown at once; a null from next() leaves
                // the state unchanged.
                showAd(getAdManager().next());
            } else {
                // Swap in the next ad after a one second delay.
                final class ShowNextAdTask extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        NativeAdPresenter viewModel = NativeAdPresenter.this;
                        viewModel.showAd(viewModel.getAdManager().next());
                        // Runs on the computation thread right after showAd, which may only have
                        // posted its swap to the main looper.
                        NativeAdPresenter.this.getAdManager().preload();
                        return Unit.INSTANCE;
                    }

                    public ShowNextAdTask() {
                        super(0);
                    }
                }
                ShowNextAdTask showAdTask = new ShowNextAdTask();

                io.reactivex.disposables.CompositeDisposable cd = disposables;
                Intrinsics.checkNotNullParameter(showAdTask, "block");
                io.reactivex.Completable source = io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE;
                TimeUnit unit = TimeUnit.MILLISECONDS;
                Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
                Objects.requireNonNull(unit, "unit is null");
                Objects.requireNonNull(scheduler, "scheduler is null");
                // An empty Completable delayed by 1000 ms completes one second after subscription
                // on the computation scheduler.
                io.reactivex.Completable delayed = new io.reactivex.internal.operators.completable.CompletableDelay(source, 1000L, unit, scheduler, false);
                io.reactivex.functions.Action showAdAction = () -> showAdTask.invoke();
                io.reactivex.functions.Consumer<Object> emptyConsumer = io.reactivex.internal.functions.Functions.emptyConsumer();
                io.reactivex.functions.Action emptyAction = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
                // Only the onComplete slot of the peek is filled, so showAdTask runs once when the
                // delay ends; the error, subscribe and dispose hooks do nothing.
                io.reactivex.Completable completable = new CompletablePeek(delayed, emptyConsumer, emptyConsumer, showAdAction,
                        emptyAction, emptyAction, emptyAction).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                rx.observers.CompletableObserver observer = new rx.observers.CompletableObserver();
                completable.subscribe(observer);
                // Registering the observer lets disposables.clear() in this method or onRelease
                // cancel the swap before it fires.
                cd.add(observer);
            }
        } else {
            // Disabling returns the pending ad to the manager, drops it and resets the index to 0.
            getAdManager().displayAd(pendingAd.getValue());
            pendingAd.setValue(null);
            pendingIndex.postValue(0);
        }
    }

    @Override
    public void onStateChanged(int targetPosition, boolean visible) {
        // targetPosition is ignored; a new ad is requested when none is pending or whenever the
        // reported state is visible.
        if (pendingAd.getValue() == null || visible) {
            showAd(getAdManager().next());
        }
    }

    /** Basic initialization: takes the app's ad manager and listens to it. */
    public final void init() {
        // Must be called before loadOrShowAd, onStateChanged or showAd, which all go through
        // getAdManager().
        mAdManager = getComponent().adManager.get();
        registerListener();
    }

    public final void initialize() {
        init();
    }

    public void registerListener() {
        if (mAdManager != null) {
            getAdManager().addListener(this);
        }
    }

    /**
     * A null ad is ignored, so the current pending ad stays in place.
     */
    public final void showAd(AdItem ad) {
        if (ad != null) {
            Runnable swap = () -> {
                AdManager oldAdManager = getAdManager();
                // The outgoing ad, null on the first call, is passed to displayAd before being
                // replaced.
                oldAdManager.displayAd(pendingAd.getValue());
                pendingAd.setValue(ad);
            };
            // LiveData.setValue must run on the main thread, so calls from the delayed background
            // task are posted there instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                swap.run();
            } else {
                new Handler(Looper.getMainLooper()).post(swap);
            }
        }
    }

    /**
     * A null ad leaves the view untouched. Each text read that throws RemoteException is logged
     * and yields null, which leaves that text view empty instead of aborting.
     */
    public static final void populateNativeAdView(NativeAdView adView, AdItem ad) {
        if (ad != null) {
            try {
                adView.setMediaView(adView.findViewById(R.id.ad_media));
                TextView headlineView = adView.findViewById(R.id.ad_header);
                by nativeAd = (by) ad.nativeAd;
                Objects.requireNonNull(nativeAd);
                String headline;
                try {
                    // Keeps the RemoteException catch valid for the binder call.
                    if (false) {
                        throw (RemoteException) null;
                    }
                    headline = nativeAd.a.b();
                } catch (RemoteException e) {
                    q0_2.g("", e);
                    headline = null;
                }
                headlineView.setText(headline);
                adView.setHeadlineView(headlineView);

                TextView bodyView = adView.findViewById(R.id.ad_body);
                String body;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    body = nativeAd.a.g();
                } catch (RemoteException e) {
                    q0_2.g("", e);
                    body = null;
                }
                bodyView.setText(body);
                adView.setBodyView(bodyView);

                TextView priceView = adView.findViewById(R.id.ad_price);
                String price;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    price = nativeAd.a.m();
                } catch (RemoteException e) {
                    q0_2.g("", e);
                    price = null;
                }
                priceView.setText(price);
                adView.setPriceView(priceView);

                TextView actionView = adView.findViewById(R.id.ad_action);
                String callToAction;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    callToAction = nativeAd.a.h();
                } catch (RemoteException e) {
                    q0_2.g("", e);
                    callToAction = null;
                }
                actionView.setText(callToAction);
                adView.setCallToActionView(actionView);

                // mediaContent stays null when the call returns null or throws.
                zm mediaContent = null;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    if (nativeAd.a.B() != null) {
                        mediaContent = new zm(nativeAd.a.B());
                    }
                } catch (RemoteException e) {
                    q0_2.g("", e);
                }
                // Without media content the ad is hidden by the catch below.
                Objects.requireNonNull(mediaContent);
                // A RemoteException gives an aspect ratio of 0.0, which falls through to the 0.2
                // guideline below.
                float aspectRatio;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    aspectRatio = mediaContent.a.b();
                } catch (RemoteException e) {
                    q0_2.g("", e);
                    aspectRatio = 0.0F;
                }
                Guideline mediaInset = adView.findViewById(R.id.media_guideline);
                // Wide media gets more room: a ratio of 1.78 sets the guideline at 0.3, while a
                // square ratio of 1.0 or a failed read sets it at 0.2.
                mediaInset.setGuidelinePercent(aspectRatio > 1.0F ? 0.3F : 0.2F);
                MediaView mediaView = adView.findViewById(R.id.ad_media);
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                // Binding the ad comes after all asset views are registered on the NativeAdView.
                adView.setNativeAd(ad.nativeAd);
                View[] views = new View[] { adView };
                Intrinsics.checkNotNullParameter(views, "views");
                int index = 0;
                while (index < 1) {
                    View view = views[index];
                    index++;
                    if (view != null) {
                        // Makes the ad visible again in case an earlier failed bind left it GONE.
                        view.setVisibility(View.VISIBLE);
                    }
                }

                // On condensed screens the price and action views are removed from layout;
                // otherwise they get 0, which is View.VISIBLE.
                boolean isCondensedScreen = adView.getContext().getResources().getBoolean(R.bool.condensed_screen_v);
                views = new View[] { adView.findViewById(R.id.ad_price), adView.findViewById(R.id.ad_action) };
                Intrinsics.checkNotNullParameter(views, "views");
                index = 0;
                while (index < 2) {
                    View view = views[index];
                    index++;
                    if (view != null) {
                        view.setVisibility(isCondensedScreen ? View.GONE : 0);
                    }
                }
            } catch (Throwable e) {
                // Any failure while binding, such as a missing view or absent media content, hides
                // the whole ad view instead of showing a partial ad.
                View[] views = new View[] { adView };
                int index = 0;
                while (index < 1) {
                    View view = views[index];
                    index++;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
