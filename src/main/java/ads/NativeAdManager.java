/*
 * Keeps a pool of up to POOL_SIZE loaded ads behind the instance lock. preload fills the pool and
 * then notifies every listener, next hands out the oldest ad (loading one when the pool is empty),
 * and displayAd returns an ad while there is room. While enabled is false, next returns null and
 * preload does nothing.
 */
package ads;

import com.google.android.gms.ads.AdLoader;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;

import config.AdConfig;

/**
 * The app's AdManager: keeps a small pool of loaded native ads, hands them out in turn and takes
 * back the ones a view model replaces. With ads disabled it hands out none.
 */
public final class NativeAdManager implements AdManager {
    private static final int POOL_SIZE = 2;

    private final AdLoader loader;
    private final ArrayDeque<z3.b_2> pool = new ArrayDeque<>();
    private final CopyOnWriteArrayList<AdStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean enabled;
    private int position;

    public NativeAdManager(AdConfig config) {
        loader = new AdLoader(config.context, config.adUnitId);
    }

    @Override
    public synchronized AdItem next() {
        if (!enabled) {
            return null;
        }
        if (pool.isEmpty()) {
            pool.add(loader.loadAd());
        }
        // position counts every ad handed out, returned ones included, so the first call numbers
        // its item 0 and the second 1.
        return new AdItem(pool.poll(), position++);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            preload();
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public synchronized void displayAd(AdItem ad) {
        if (ad != null && pool.size() < POOL_SIZE) {
            pool.add(ad.nativeAd);
        }
    }

    @Override
    public void preload() {
        synchronized (this) {
            if (!enabled) {
                return;
            }
            while (pool.size() < POOL_SIZE) {
                pool.add(loader.loadAd());
            }
        }
        // Listeners run after the lock is released and over a snapshot of the list, so a listener
        // may add or remove listeners without disturbing this loop.
        for (AdStateListener listener : listeners) {
            listener.onStateChanged(0, false);
        }
    }

    @Override
    public void addListener(AdStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(AdStateListener listener) {
        listeners.remove(listener);
    }
}
