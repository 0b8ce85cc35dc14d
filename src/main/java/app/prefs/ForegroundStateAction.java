/*
 * Callback applied to each ConsentListener that passes the manager's inForeground state to
 * onToggle. The state is read when the callback is invoked, not when it is built, so each listener
 * gets the value current at the moment it is called.
 */
package app.prefs;




import prefs.ConsentListener;

import kotlin.jvm.internal.Intrinsics;

import smooth.travel.common.core.impl.ForegroundManagerImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ForegroundStateAction extends Lambda implements Function1 {
    public final ForegroundManagerImpl $manager;

    public ForegroundStateAction(ForegroundManagerImpl foregroundManagerImpl) {
        super(1);
        this.$manager = foregroundManagerImpl;
    }

    @Override
    public Object invoke(Object obj) {
        ConsentListener consentListener = (ConsentListener) obj;
        Intrinsics.checkNotNullParameter(consentListener, "it");
        consentListener.onToggle(this.$manager.inForeground);
        return Unit.INSTANCE;
    }
}
