/*
 * Lets the user pick a color, starting from one passed in the launch intent and returning the
 * result through the same extra key. chosenColor is the shared state: the RGB and alpha sliders,
 * the saturation/value picker and the hue picker all change it through the observer callbacks, and
 * each change calls updateViews to resync the preview swatches and the other controls. updateViews
 * takes two flags so that the control which started a change is not reset while the user is still
 * dragging it. Views are found once and then reused from a cache. An ad is loaded and shown
 * through the font view model.
 */
package com.solsabex.app2.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.SolsaBex.APP2.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.Slider;
import com.solsabex.app2.views.HsvPickerView;
import com.solsabex.app2.views.HuePickerView;

import java.util.LinkedHashMap;
import java.util.Map;

import base.BaseActivity;
import base.BaseViewModel;
import app.textedit.fonts.ActionClickListener;
import app.textedit.fonts.ClickHandler;
import app.textedit.fonts.ColorChannelSliderListener;
import app.textedit.fonts.ColorSliderListener;
import app.textedit.fonts.FontViewModel;
import app.textedit.fonts.ObserverCallback;
import app.textedit.fonts.ObserverCallback2;

/**
 *
 * Select a color with rgb and hsv pickers and alpha sliders.
 *
 *
 */

public final class ColorPickerActivity extends BaseActivity  implements LabelFormatter,
    HsvPickerView.SvObserver, HuePickerView.HueObserver{


    /**
     * currentColor is the ARGB color the caller passed in and stays fixed. chosenColor starts
     * equal to it and is what the controls edit.
     */
    public int currentColor;
    public int chosenColor;
    public static final int DEFAULT_COLOR = 0;

    /**
     * Cache used by findViewCached, keyed by view id.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Scratch array shared by RGBToHSV and HSVToColor: index 0 is hue in degrees, 1 is saturation
     * and 2 is value. Every method that uses it overwrites its contents.
     */
    public final float[] hsvBuffer = new float[3];

    public NativeAdView adView;

    @Override
    public BaseViewModel getViewModel() {
        return new ViewModelProvider(this).get(FontViewModel.class);
    }

    /**
     * Always refreshes the four preview swatches. The sliders are reset only when rgbChanged is
     * true, and the SV and hue pickers only when hsvChanged is true.
     */
    public final void updateViews(boolean rgbChanged, boolean hsvChanged){

        View view;
        view = findViewCached(R.id.select_color_current_full);
        // OR-ing in 0xff000000 forces full alpha, so the "full" swatches show the color as opaque
        // while the "alpha" swatches below show its transparency.
        view.setBackgroundColor(0xff000000 | currentColor);

        view = findViewCached(R.id.select_color_chosen_full);
        view.setBackgroundColor(0xff000000 | chosenColor);

        view = findViewCached(R.id.select_color_current_alpha);
        view.setBackgroundColor(currentColor);

        view = findViewCached(R.id.select_color_chosen_alpha);
        view.setBackgroundColor(chosenColor);

        if(rgbChanged) {
            Slider slider;
            slider = (Slider) findViewCached(R.id.rgb_slider_r);
            // Each channel is scaled to [0, 1]. For example, a red byte of 0x80 (128) gives 128 /
            // 255 ≈ 0.502.
            slider.setValue(((chosenColor >>> 16) & 0xff) / 255f);

            slider = (Slider) findViewCached(R.id.rgb_slider_g);
            slider.setValue(((chosenColor >>> 8) & 0xff) / 255f);

            slider = (Slider) findViewCached(R.id.rgb_slider_b);
            slider.setValue((chosenColor & 0xff) / 255f);

            slider = (Slider) findViewCached(R.id.alpha_slider);
            // The unsigned shift keeps the alpha bits positive, so an alpha of 0xff gives 255 and
            // a slider value of 1 rather than a negative number.
            slider.setValue((chosenColor >>> 24) / 255f);
        }
        if(hsvChanged) {
            Color.RGBToHSV(Color.red(chosenColor), Color.green(chosenColor), Color.blue(chosenColor), hsvBuffer);

            float h = hsvBuffer[0], s = hsvBuffer[1], v = hsvBuffer[2];
            // The hue picker takes a fraction of the full circle, so 180 degrees becomes 0.5.
            h /= 360.f;

            // With saturation and value forced to 1, max is the pure color of this hue, which the
            // SV picker paints as its base.
            hsvBuffer[1] = hsvBuffer[2] = 1.f;
            int max = Color.HSVToColor(hsvBuffer);
            ((HsvPickerView) findViewCached(R.id.hsv_picker)).setColor( max );

            // the picker stores saturation and 1 - value, both clamped to [0, 1]
            HsvPickerView hsvPicker = (HsvPickerView) findViewCached(R.id.hsv_picker);
            float saturation = Math.max(0.f, Math.min(1.f, s));
            float inverseValue = Math.max(0.f, Math.min(1.f, 1.f - v));
            // The cursor is moved and the picker redrawn only when the stored position actually
            // differs.
            if (hsvPicker.saturation != saturation || hsvPicker.brightness != inverseValue) {
                hsvPicker.saturation = saturation;
                hsvPicker.brightness = inverseValue;
                hsvPicker.updateCursor(false);
                hsvPicker.invalidate();
            }
            ((HuePickerView) findViewCached(R.id.hue_picker)).setValue(h);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_color_picker);



        // The title extra is optional. Without it, the layout's own text stays.
        String extraTitle = getIntent().getStringExtra(EXTRA_TITLE);
        if(extraTitle!=null){
            TextView tt = (TextView) findViewCached(R.id.select_title);
            tt.setText(extraTitle);
        }


        currentColor = getIntent().getIntExtra(EXTRA_COLOR,0);
        // After the activity is recreated, the chosen color saved in onSaveInstanceState wins. On
        // a first start, chosenColor begins equal to currentColor.
        Integer savedColor = ( (savedInstanceState==null)? null :
                savedInstanceState.getInt(EXTRA_COLOR,currentColor) ) ;
        chosenColor = (savedColor==null) ? currentColor : savedColor;

        adView = findViewById(R.id.ad);

        View mVolumeView = findViewCached(R.id.select_button_cancel);
        mVolumeView.setOnClickListener(new ActionClickListener(this));


        mVolumeView = findViewCached(R.id.select_button_chose);
        mVolumeView.setOnClickListener(new ClickHandler(this));



        ((Slider) findViewCached(R.id.rgb_slider_r)).setLabelFormatter(this);
        ((Slider) findViewCached(R.id.rgb_slider_g)).setLabelFormatter(this);
        ((Slider) findViewCached(R.id.rgb_slider_b)).setLabelFormatter(this);
        ((Slider) findViewCached(R.id.alpha_slider)).setLabelFormatter(this);

        ((Slider) findViewCached(R.id.rgb_slider_r)).addOnChangeListener( new ColorChannelSliderListener(this,0) );
        ((Slider) findViewCached(R.id.rgb_slider_g)).addOnChangeListener( new ColorSliderListener(this,0) );
        ((Slider) findViewCached(R.id.rgb_slider_b)).addOnChangeListener( new ColorChannelSliderListener(this,1) );
        ((Slider) findViewCached(R.id.alpha_slider)).addOnChangeListener( new ColorSliderListener(this,1) );

        ((HsvPickerView) findViewCached(R.id.hsv_picker)).setMObserver(this);
        ((HuePickerView) findViewCached(R.id.hue_picker)).setMObserver(this);



        // Watches the view model's pending ad and pending index, then asks it to load or show an
        // ad.
        FontViewModel viewModel = (FontViewModel) viewModel();
        viewModel.pendingAd.observe(this, new ObserverCallback(this));
        viewModel.pendingIndex.observe(this, new ObserverCallback2(this));
        viewModel.loadOrShowAd();

        // Brings every slider and both pickers in line with chosenColor on start.
        updateViews(true, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState ) {
        super.onSaveInstanceState(outState);
        // The color is saved under the same key as the launch extra, so onCreate reads it back
        // with getInt.
        outState.putInt(EXTRA_COLOR, chosenColor );
    }

    @Override
    public String getFormattedValue(float value) {
        // Turns the slider fraction back into a byte and shows it in decimal and as two hex
        // digits. For example, 0.5 → 127 → "127 / 7F".
        int  ivalue = (int) (value * 255);
        String ss = String.format("%02X", ivalue);
        return ivalue + " / " + ss;
    }

    @Override
    public void onHueChanged(float h) {

        // The chosen color's saturation and value are kept so that only the hue changes.
        Color.RGBToHSV(Color.red(chosenColor), Color.green(chosenColor), Color.blue(chosenColor), hsvBuffer);
        float s = hsvBuffer[1], v = hsvBuffer[2];

        hsvBuffer[0] = h;
        hsvBuffer[1] = hsvBuffer[2] = 1.f;
        // Builds the fully saturated color of the new hue, with the chosen alpha. It is compared
        // against chosenColor and also used as the SV picker's base color.
        int max = Color.HSVToColor(Color.alpha(chosenColor), hsvBuffer);
        if(chosenColor != max) {
            hsvBuffer[1] = s;
            hsvBuffer[2] = v;
            chosenColor = Color.HSVToColor(Color.alpha(chosenColor), hsvBuffer);

            // Only the sliders are refreshed (hsvChanged false), so the hue picker being dragged
            // is not moved back.
            updateViews(true, false);
            ((HsvPickerView) findViewCached(R.id.hsv_picker)).setColor(max);
        }
    }

    @Override
    public void onSvChanged(float s, float v) {
        // Keeps the chosen color's hue and alpha and takes saturation and value from the picker.
        Color.RGBToHSV(Color.red(chosenColor), Color.green(chosenColor), Color.blue(chosenColor), hsvBuffer);
        hsvBuffer[1] = s;
        hsvBuffer[2] = v;
        int newColor = Color.HSVToColor(Color.alpha(chosenColor), hsvBuffer);
        if( chosenColor != newColor ){
            chosenColor = newColor;

            updateViews(true, false);
        }
    }

    /**
     * Looks a view up only the first time its id is asked for. A null result is not cached, so an
     * id that is missing is searched again on every call.
     */
    public View findViewCached(int id) {
        View retval = viewCache.get(id);
        if (retval == null) {
            retval = getDelegate().findViewById(id);
            if (retval != null) {
                viewCache.put(id, retval);
            }
        }
        return retval;
    }

    public static final String EXTRA_COLOR = "EXTRA_COLOR";
    /**
     * Reads the color result from a returned intent, or 0 when it is absent.
     */
    static public int getExtraColor(Intent data){
        return data.getIntExtra(ColorPickerActivity.EXTRA_COLOR,
            ColorPickerActivity.DEFAULT_COLOR);
    }



    public static final String EXTRA_REFER = "EXTRA_REFER";
    /**
     * Reads the caller-defined reference, or 0 when it is absent.
     */
    static public long getExtraRefer(Intent data){
        return data.getLongExtra(ColorPickerActivity.EXTRA_REFER, 0L);
    }

    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    /**
     * Builds the launch intent with the starting color, a reference the caller gets back unchanged
     * in meaning, and the title shown at the top.
     */
    static public Intent newIntent(Context context, int color, long refer, String title ){
        Intent data = new Intent(context, ColorPickerActivity.class)
            .putExtra(EXTRA_COLOR,color)
            .putExtra(EXTRA_REFER,refer)
            .putExtra(EXTRA_TITLE,title);
        return data;
    }
}
