/*
 * Contract an effect exposes for its parameter UI: a fragment or dialog view, parameter types and
 * names, acceptance of edited values, and the two parameters that act as horizontal and vertical
 * anchors.
 */
package app.effects.ui;

import android.content.Context;
import android.view.View;

import com.solsabex.app2.core.EffectInfo;

import java.util.List;

public interface EffectPlugin {
    EffectParamsFragment getParamsFragment();
    List<Integer> getParamsTypes();
    boolean hasParams();
    boolean hasParamsDlgView();
    View getParamsDlgView(Context context, EffectInfo info);
    boolean consumesAnchors();
    int getAnchorParamH();
    int getAnchorParamV();
    boolean onParamsAccepted(View view, EffectInfo info);
    String getParamName(Context context, int index);
}
