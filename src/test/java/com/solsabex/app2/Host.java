package com.solsabex.app2;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.util.Base64;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.SolsaBex.APP2.R;
import com.google.android.gms.fonts.provider.FontsProvider;
import com.solsabex.app2.render.RenderService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The part of the Android host that Robolectric leaves out: binding to the in-process RenderService
 * hands the app the service's own binder, as the system does (Robolectric would pass null). The
 * binder must be known before IhsApp.onCreate binds, so classes that use this load the application
 * lazily ({@code @LazyApplication(LazyLoad.ON)}) and call {@link #start()} before touching it.
 */
public final class Host {
    private Host() {
    }

    /** Creates the application with the render service bound, and returns it. */
    public static IhsApp start() {
        forgetEarlierApplication();
        RenderService service = new RenderService();
        String packageName = "com.SolsaBex.APP2";
        ComponentName name = new ComponentName(packageName, RenderService.class.getName());
        Intent intent = new Intent().setComponent(name);
        try {
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            Method answer = ShadowInstrumentation.class.getDeclaredMethod(
                    "setComponentNameAndServiceForBindService", ComponentName.class, IBinder.class);
            answer.setAccessible(true);
            answer.invoke(instrumentation, name, service.onBind(intent));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        IhsApp app = (IhsApp) RuntimeEnvironment.getApplication();
        installProviders(app);
        installPlayServicesFonts(app);
        ServiceController.of(service, new Intent(app, RenderService.class)).create();
        return app;
    }

    /**
     * Creates the manifest's content providers, as the system does when the process starts
     * (Robolectric creates none). Lifecycle's process initializer is one: it makes
     * ProcessLifecycleOwner follow the activities, whose counters are statics that outlive a test.
     */
    private static void installProviders(IhsApp app) {
        try {
            Object owner = ProcessLifecycleOwner.get();
            for (String counter : new String[] {"mStartedCounter", "mResumedCounter"}) {
                Field field = ProcessLifecycleOwner.class.getDeclaredField(counter);
                field.setAccessible(true);
                field.setInt(owner, 0);
            }
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.setupContentProvider(
                        Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device's Google Play services, as far as the app reaches it: the stand-in Google Fonts
     * provider, known to the package manager as Play services with the Google certificate.
     */
    private static void installPlayServicesFonts(IhsApp app) {
        String[] certs = app.getResources().getStringArray(R.array.com_google_android_gms_fonts_certs_prod);
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.signatures = new Signature[] {new Signature(Base64.decode(certs[0], Base64.DEFAULT))};
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.google.android.gms.fonts";
        provider.packageName = gms.packageName;
        provider.name = FontsProvider.class.getName();
        provider.exported = true;
        provider.applicationInfo = new android.content.pm.ApplicationInfo();
        provider.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo = provider.applicationInfo;
        gms.providers = new ProviderInfo[] {provider};
        Shadows.shadowOf(app.getPackageManager()).installPackage(gms);
    }

    /**
     * AndroidX's view model factory keeps the first Application it saw in a static, and Robolectric
     * keeps statics from one test to the next: each start makes the factory take this one.
     */
    private static void forgetEarlierApplication() {
        try {
            Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
