package app.splash;

import android.content.Intent;

import com.solsabex.app2.splash.SplashActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Run after the splash delay: starts the next screen and closes the splash.
 */
public final class SplashLaunchAction implements Function0<Unit> {
    public final SplashActivity splash;
    public final Intent intent;

    public SplashLaunchAction(SplashActivity splash, Intent intent) {
        this.splash = splash;
        this.intent = intent;
    }

    @Override
    public Unit invoke() {
        splash.startActivity(intent);
        splash.finish();
        return Unit.INSTANCE;
    }
}
