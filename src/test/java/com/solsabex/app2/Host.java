package com.solsabex.app2;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import androidx.lifecycle.ViewModelProvider;

import com.solsabex.app2.render.RenderService;

import org.robolectric.RuntimeEnvironment;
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
        ServiceController.of(service, new Intent(app, RenderService.class)).create();
        return app;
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
