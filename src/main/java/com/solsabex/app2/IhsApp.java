/*
 * Application class that builds the dependency component lazily, wires ads and billing at startup
 * and keeps a binding to the render service. onCreate reads settings and the ad and buy managers
 * from the component, enables ads unless the ad-removal SKU is purchased, and registers itself so
 * that later purchase changes toggle ads. The app binds to RenderService as its own
 * ServiceConnection and holds the service in renderService while connected; startRender launches
 * that service for a project path. A native library is loaded when the class initializes.
 */
package com.solsabex.app2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import ads.AdManager;

import base.BaseApplication;

import billing.BuyManager;
import billing.PurchaseListener;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solsabex.app2.render.RenderService;

import config.AdConfig;

import di.AppComponent;
import di.ErrorHandlers;

import app.export.RenderTaskRegistry;

import helpers.ParamTypeLists;

import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import prefs.ContextHolder;
import prefs.DeviceManager;

import kotlin.jvm.internal.Intrinsics;

public final class IhsApp extends BaseApplication implements ServiceConnection, PurchaseListener {
    /**
     * Monitor that guards the one-time creation of appComponent.
     */
    public final Object lock;
    public AppComponent appComponent;
    public DeviceManager settings;
    public AdManager adManager;
    public FirebaseAnalytics analytics;
    public BuyManager buyManager;

    @Override
    public void onSkuStateChanged(String sku, boolean buyed) {
        Intrinsics.checkNotNullParameter(sku, "sku");
        // Only the ad-removal SKU is handled here: buying it turns ads off and a false state turns
        // them back on; the other SKU in purchaseSkus is ignored.
        if (Intrinsics.areEqual(sku, "ihs.ads.remove")) {
            if (adManager != null) {
                adManager.setEnabled(!buyed);
            } else {
                // Throws when called before onCreate has set the field.
                Intrinsics.throwUninitializedPropertyAccessException("mAdManager");
            }
        }
    }

    public IhsApp() {
        lock = new Object();
    }

    public final AppComponent getAppComponent() {
        Object obj = lock;
        synchronized(obj) {
            // Built once under lock; later calls from any thread return the same instance.
            if (appComponent == null) {
                AdConfig config = new AdConfig(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", purchaseSkus);
                ContextHolder contextHolder = new ContextHolder(getApplicationContext());
                ParamTypeLists.register(contextHolder, ContextHolder.class);
                ParamTypeLists.register(config, AdConfig.class);
                appComponent = new AppComponent(contextHolder, config, null);
            }
            return appComponent;
        }
    }

    /** The component under the name the editor's export reads it by. */
    public final AppComponent getComponent() {
        return getAppComponent();
    }

    public RenderTaskRegistry renderService;

    public final void startRender(String projectPath) {
        Intrinsics.checkNotNullParameter(this, "context");
        Intrinsics.checkNotNullParameter(projectPath, "projectPath");
        // The path travels as the EXTRA_PROJECT_PATH extra of a start intent for RenderService.
        Intent iHSApplication = new Intent(this, RenderService.class).putExtra("EXTRA_PROJECT_PATH", projectPath);
        Intrinsics.checkNotNullExpressionValue(iHSApplication, "newIntent(context)\n     \u2026ROJECT_PATH, projectPath)");
        startService(iHSApplication);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppComponent appComponent = (AppComponent) getAppComponent();
        settings = appComponent.settings.get();
        adManager = appComponent.adManager.get();
        buyManager = appComponent.buyManager.get();

        // Installed globally, so errors passed to RxJavaPlugins.onError anywhere in the app reach
        // this handler.
        RxJavaPlugins.setErrorHandler(ErrorHandlers.DEFAULT);
        Intent intent = new Intent((Context)this, RenderService.class);
        // BIND_AUTO_CREATE starts the service if needed; renderService is set only later, when
        // onServiceConnected runs.
        bindService(intent, (ServiceConnection)this, Context.BIND_AUTO_CREATE);
        AdManager currentAdManager = this.adManager;
        if (currentAdManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdManager");
        }

        BuyManager currentBuyManager = this.buyManager;
        if (currentBuyManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBuyManager");
        }

        // Sets the initial ad state from the stored purchase; the listener added next keeps it
        // current.
        currentAdManager.setEnabled(currentBuyManager.isPurchased("ihs.ads.remove") != true);
        currentBuyManager = this.buyManager;
        if (currentBuyManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBuyManager");
        }

        currentBuyManager.addPurchaseListener((PurchaseListener)this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        this.unbindService((ServiceConnection)this);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        Intrinsics.checkNotNullParameter(componentName, "component");
        Intrinsics.checkNotNullParameter(service, "binder");
        // The cast requires the binder to be a RenderService.LocalBinder, as returned by a service
        // running in this process.
        this.renderService = ((RenderService.LocalBinder)service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Intrinsics.checkNotNullParameter(componentName, "component");
        this.renderService = null;
    }

    static {
        // Runs before the purchaseSkus initializer below, because static initializers execute in
        // source order.
        System.loadLibrary("SolsaBex");
    }

    /**
     * Passed to AdConfig when the component is built.
     */
    public static final List<String> purchaseSkus = kotlin.collections.CollectionsKt.listOf(new String[]{"ihs.ads.remove", "ihs.watermark.remove"});
}
