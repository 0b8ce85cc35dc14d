/*
 * Tracks whether the process is in the foreground by observing ProcessLifecycleOwner's ON_START
 * and ON_STOP events. It tells registered ConsentListeners through a ListenerSet each time that
 * state flips, and isEnabled reports it. The constructor does not register the observer directly
 * but hands a block that registers it to a LoopbackCoroutine launched in GlobalScope.
 */
package smooth.travel.common.core.impl;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.prefs.ForegroundStateAction;

import kotlin.jvm.internal.Lambda;

import app.ui.LoopbackCoroutine;

import kotlin.jvm.functions.Function0;

import listeners.ListenerSet;

import prefs.ConsentController;

import prefs.ConsentListener;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ForegroundManagerImpl implements ConsentController, LifecycleObserver {
    /**
     * Starts true, so the first ON_STOP notifies listeners and a first ON_START does nothing.
     */
    public boolean inForeground = true;
    public final ListenerSet listeners = new ListenerSet(ConsentListener.class);

    public ForegroundManagerImpl() {
        final class ForegroundObserverBlock extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // LifecycleRegistry accepts addObserver only on the main thread, so this block has
                // to run there. A process that has already started replays ON_START, which the
                // true initial state absorbs.
                ProcessLifecycleOwner.get().getLifecycle().addObserver(ForegroundManagerImpl.this);
                return Unit.INSTANCE;
            }

            public ForegroundObserverBlock() {
                super(0);
            }
        }
        ForegroundObserverBlock block = new ForegroundObserverBlock();
        Intrinsics.checkNotNullParameter(block, "block");
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoopbackCoroutine(0L, block, null));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Keep
    public final void onEnterBackground() {
        // Only real transitions dispatch, so repeated ON_STOP events notify just once.
        if (inForeground) {
            inForeground = false;
            // The action carries this manager, letting listeners read the new state through
            // isEnabled.
            listeners.dispatch(new ForegroundStateAction(this));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Keep
    public final void onEnterForeground() {
        // Mirrors onEnterBackground: a repeated ON_START dispatches nothing.
        if (!inForeground) {
            inForeground = true;
            listeners.dispatch(new ForegroundStateAction(this));
        }
    }

    @Override
    public boolean isEnabled() {
        return inForeground;
    }

    @Override
    public void addListener(ConsentListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ConsentListener listener) {
        listeners.remove(listener);
    }
}
