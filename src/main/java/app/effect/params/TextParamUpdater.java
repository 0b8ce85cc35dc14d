/*
 * Kotlin-style two-argument callback that stores its second argument, as a text Param, in a shared
 * reference and ignores the first. A null value is stored as is, replacing any earlier Param.
 */
package app.effect.params;

import com.solsabex.app2.effects.video.EffectVideoText;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class TextParamUpdater extends Lambda implements Function2 {
    public final Ref.ObjectRef<EffectVideoText.Param> paramSink;

    public TextParamUpdater(Ref.ObjectRef<EffectVideoText.Param> paramSink) {
        super(2);
        this.paramSink = paramSink;
    }

    @Override
    public Object invoke(Object time, Object value) {
        EffectVideoText.Param param = (EffectVideoText.Param) value;
        this.paramSink.element = param;
        return Unit.INSTANCE;
    }
}
