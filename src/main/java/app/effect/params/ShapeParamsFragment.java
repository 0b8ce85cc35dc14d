/*
 * Edits a shape effect over a video frame: seven buttons either select a dimension tool or open a
 * colour picker, and one slider edits the selected dimension. selectedTool is 1 for no tool and 2
 * to 6 for the tools; the two click listener classes change it and then call updateToolState.
 * updateToolState retints the buttons, shows or hides the slider and loads the slider value stored
 * at the current position. Slider drags send uncommitted updates to EffectParamsActivity and a
 * committed one on release, and colour picks return through onActivityResult and are committed.
 */
package app.effect.params;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.SolsaBex.APP2.R;
import com.google.android.material.slider.Slider;
import com.solsabex.app2.common.ColorPickerActivity;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectParamsActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import enums.EffectEnumHelper;

public final class ShapeParamsFragment extends VideoFrameFragment implements Slider.OnChangeListener, Slider.OnSliderTouchListener {
    public static final int NO_SELECTION = 0;
    /**
     * Slider value when a touch began; onStopTrackingTouch compares against it so an unchanged
     * value is not committed.
     */
    public float lastSliderValue;
    public Map<Integer, View> viewCache8 = new LinkedHashMap();
    /**
     * Current tool: 1 is none, 2 height, 3 width, 4 radius, 5 stroke and 6 blur, matching the
     * buttons that updateToolState tints.
     */
    public int selectedTool = 1;

    /**
     * Scales the slider value to a long and passes it to updateParams. Each ordinal of
     * selectedTool from 1 to 5 places the value at a different argument position, and any other
     * ordinal sends nothing. commit is false during a drag and true on release.
     */
    public final void applySliderValue(float value, boolean commit) {
        EffectParamsActivity effectParamsActivity;
        FragmentActivity activity = getActivity();
        if (activity instanceof EffectParamsActivity) {
            effectParamsActivity = (EffectParamsActivity) activity;
        } else {
            effectParamsActivity = null;
        }
        if (effectParamsActivity == null) {
            return;
        }
        // updateToolState divides by the same factor, so values round-trip: 0.25 becomes
        // 536,870,912 and reads back as 0.25.
        long scaled = (long) (2.14748365E9f * value);
        int ordinal = EffectEnumHelper.ordinal(this.selectedTool);
        if (ordinal == 1) {
            effectParamsActivity.updateParams(commit, false, null, null, Long.valueOf(scaled));
        } else if (ordinal == 2) {
            effectParamsActivity.updateParams(commit, false, null, null, null, Long.valueOf(scaled));
        } else if (ordinal == 3) {
            effectParamsActivity.updateParams(commit, false, null, null, null, null, Long.valueOf(scaled));
        } else if (ordinal == 4) {
            effectParamsActivity.updateParams(commit, false, null, null, null, null, null, Long.valueOf(scaled));
        } else if (ordinal == 5) {
            effectParamsActivity.updateParams(commit, false, null, null, null, null, null, null, null, null, Long.valueOf(scaled));
        }
    }

    /**
     * Returns without doing anything when there is no context or the track has no EffectInfo, so
     * calls made before a track is set have no effect.
     */
    public final void updateToolState() {
        boolean noTool;
        Context context = getContext();
        if (context == null) {
            return;
        }
        TrackData trackData = this.track;
        EffectInfo effectInfo = trackData == null ? null : trackData.getMEffectInfo();
        if (effectInfo == null) {
            return;
        }
        // Only the selected tool's button is tinted with the accent colour; the others get the
        // action-bar text colour.
        int normalColor = ContextCompat.getColor(context, R.color.commonColorTextActionBar);
        int accentColor = ContextCompat.getColor(context, R.color.commonColorAccent);
        ((ImageView) _$_findCachedViewById(R.id.bttn_height)).setColorFilter(this.selectedTool == 2 ? accentColor : normalColor);
        ((ImageView) _$_findCachedViewById(R.id.bttn_width)).setColorFilter(this.selectedTool == 3 ? accentColor : normalColor);
        ((ImageView) _$_findCachedViewById(R.id.bttn_radius)).setColorFilter(this.selectedTool == 4 ? accentColor : normalColor);
        ((ImageView) _$_findCachedViewById(R.id.bttn_stroke)).setColorFilter(this.selectedTool == 5 ? accentColor : normalColor);
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.bttn_blur);
        // accentColor is overwritten here, so this must remain its last use as the accent value.
        if (this.selectedTool != 6) {
            accentColor = normalColor;
        }
        imageView.setColorFilter(accentColor);
        if (this.selectedTool == 1) {
            noTool = true;
        } else {
            noTool = false;
        }
        View[] viewArr = {(ConstraintLayout) _$_findCachedViewById(R.id.layout_slider)};
        int index = 0;
        while (index < 1) {
            View view = viewArr[index];
            index++;
            if (view != null) {
                // The slider is hidden while no tool is selected
                view.setVisibility(noTool ? View.GONE : View.VISIBLE);
            }
        }
        // Reads the value stored at this position for the parameter that matches the ordinal (1,
        // 2, 3, 4 or 7 for ordinals 1 to 5, otherwise 0) and scales it back to slider units. This
        // setValue reports fromUser false, so onValueChange does not send the value back.
        int ordinal = EffectEnumHelper.ordinal(this.selectedTool);
        ((Slider) _$_findCachedViewById(R.id.slider)).setValue((ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? ordinal != 5 ? 0L : effectInfo.getTimeStampValue(this.position, 7) : effectInfo.getTimeStampValue(this.position, 4) : effectInfo.getTimeStampValue(this.position, 3) : effectInfo.getTimeStampValue(this.position, 2) : effectInfo.getTimeStampValue(this.position, 1)) / 2.14748365E9f);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.viewCache8.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        View view = this.viewCache8.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            View found = null;
            if (root != null && (view = root.findViewById(id)) != null) {
                this.viewCache8.put(Integer.valueOf(id), view);
                found = view;
            }
            return found;
        }
        return view;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_effect_video_shape;
    }

    @Override
    public boolean canRenderSelf() {
        return false;
    }

    /**
     * Launches ColorPickerActivity with the colour stored at the current position for parameter
     * refer (0 when there is no track or EffectInfo) and a title from messageRes. The result comes
     * back under request code 1000, and nothing happens when the fragment has no activity.
     */
    public final void openColorPicker(int refer, int messageRes) {
        int color;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String string = activity.getString(messageRes);
        TrackData trackData = this.track;
        int index = 0;
        EffectInfo effectInfo;
        if (trackData != null && (effectInfo = trackData.getMEffectInfo()) != null) {
            color = effectInfo.getTimeStampColor(this.position, refer);
        } else {
            color = 0;
        }
        Intent intent = ColorPickerActivity.newIntent(activity, color, refer, string);
        View[] viewArr = new View[0];
        ActivityOptionsCompat options;
        // viewArr is empty, so the options are built from the activity alone, with no shared
        // elements.
        if ((viewArr.length == 0 ? 1 : 0) != 0) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity);
        } else {
            int length = viewArr.length;
            Pair[] pairs = new Pair[length];
            for (; index < length; index++) {
                View view = viewArr[index];
                String name = "transition_shared_name_" + index;
                pairs[index] = new Pair<>(view, name);
            }
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Arrays.copyOf(pairs, length));
        }
        startActivityForResult(intent, 1000, options.toBundle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        EffectParamsActivity effectParamsActivity;
        if (requestCode != 1000) {
            super.onActivityResult(requestCode, resultCode, intent);
        } else if (resultCode == -1 && intent != null) {
            int extraColor = ColorPickerActivity.getExtraColor(intent);
            long extraRefer = ColorPickerActivity.getExtraRefer(intent);
            FragmentActivity activity = getActivity();
            if (activity instanceof EffectParamsActivity) {
                effectParamsActivity = (EffectParamsActivity) activity;
            } else {
                effectParamsActivity = null;
            }
            if (effectParamsActivity != null) {
                if (extraRefer == 5L) {
                    effectParamsActivity.updateParams(true, false, null, null, null, null, null, null, (long) extraColor);
                } else {
                    effectParamsActivity.updateParams(true, false, null, null, null, null, null, null, null, (long) extraColor);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after teardown drops views that belong to the destroyed hierarchy.
        this.viewCache8.clear();
    }

    @Override
    public void onStartTrackingTouch(Slider obj) {
        // Records the starting value for the comparison made on release.
        this.lastSliderValue = ((Slider) obj).getValue();
    }

    @Override
    public void onStopTrackingTouch(Slider obj) {
        Slider slider = (Slider) obj;
        if (this.lastSliderValue != slider.getValue()) {
            float value = slider.getValue();
            applySliderValue(value, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ((ImageView) _$_findCachedViewById(R.id.bttn_height)).setOnClickListener(new ShapeToolClickListener(this, 0));
        ((ImageView) _$_findCachedViewById(R.id.bttn_width)).setOnClickListener(new FillToolClickListener(this, 0));
        ((ImageView) _$_findCachedViewById(R.id.bttn_radius)).setOnClickListener(new ShapeToolClickListener(this, 1));
        ((ImageView) _$_findCachedViewById(R.id.bttn_stroke)).setOnClickListener(new FillToolClickListener(this, 1));
        ((ImageView) _$_findCachedViewById(R.id.bttn_blur)).setOnClickListener(new ShapeToolClickListener(this, 2));
        ((ImageView) _$_findCachedViewById(R.id.bttn_color_fill)).setOnClickListener(new FillToolClickListener(this, 2));
        ((ImageView) _$_findCachedViewById(R.id.bttn_color_line)).setOnClickListener(new ShapeToolClickListener(this, 3));
        Slider slider = (Slider) _$_findCachedViewById(R.id.slider);
        slider.addOnChangeListener(this);
        slider.addOnSliderTouchListener(this);
        updateToolState();
    }

    @Override
    public void onValueChange(Slider obj, float value, boolean fromUser) {
        Slider slider = (Slider) obj;
        if (fromUser) {
            applySliderValue(slider.getValue(), false);
        }
    }

    @Override
    public void setPosition2(long time) {
        super.setPosition2(time);
        updateToolState();
    }

    @Override
    public void updateTrack(long time, TrackData trackData, boolean refresh) {
        // The superclass runs first so that updateToolState reads the track state it leaves
        // behind.
        super.updateTrack(time, trackData, refresh);
        updateToolState();
    }

}
