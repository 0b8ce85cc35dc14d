package app.effects.ui;

import android.content.Context;
import android.view.View;

import kotlin.collections.EmptyList;
import com.solsabex.app2.core.EffectInfo;

import java.util.List;

/**
 * Base class for effect plugins with default implementations.
 */
public abstract class BaseEffect implements EffectPlugin {

    /**
     * Fixed at construction; getMUID() is final, so no subclass can report a different uid.
     */
    private final int mUID;

    public BaseEffect(int uid) {
        mUID = uid;
    }

    public final int getMUID() { return mUID; }

    /**
     * Every subclass that does not override shares the single DefaultParamTypes.INSTANCE list, so
     * callers must not modify it.
     */
    @Override
    public List<Integer> getParamsTypes() { return EmptyList.INSTANCE; }

    /** Default: no settings dialog. */
    @Override
    public boolean hasParamsDlgView() { return false; }

    /**
     * Null pairs with hasParamsDlgView() returning false; override the two together.
     */
    @Override
    public View getParamsDlgView(Context context, EffectInfo ei) { return null; }

    /** Default: no settings to read back. Override when hasParamsDlgView() is true. */
    @Override
    public boolean onParamsAccepted(View dlg, EffectInfo ei) { return false; }

    /** Default: effects have parameters. */
    @Override
    public boolean hasParams() { return true; }

    /** Default: most effects do not consume anchor points. Override and return true to opt in. */
    @Override
    public boolean consumesAnchors() { return false; }

    /** Default: no horizontal anchor slot. */
    @Override
    public int getAnchorParamH() { return -1; }

    /** Default: no vertical anchor slot. */
    @Override
    public int getAnchorParamV() { return -1; }
}
