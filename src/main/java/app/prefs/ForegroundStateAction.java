package app.prefs;


import oa.l_2;

import collections.d_2;

import prefs.ConsentListener;

import kotlin.jvm.internal.Intrinsics;

import smooth.travel.common.core.impl.ForegroundManagerImpl;
import kotlin.Unit;

public final class ForegroundStateAction extends d_2 implements l_2 {
    public final ForegroundManagerImpl $manager;

    public ForegroundStateAction(ForegroundManagerImpl foregroundManagerImpl) {
        super(1);
        this.$manager = foregroundManagerImpl;
    }

    /**
     * Reads inForeground when applied, not when built, so each listener gets the manager's state
     * at dispatch time.
     */
    @Override
    public Object e(Object obj) {
        ConsentListener consentListener = (ConsentListener) obj;
        Intrinsics.checkNotNullParameter(consentListener, "it");
        consentListener.onToggle(this.$manager.inForeground);
        return Unit.INSTANCE;
    }
}
