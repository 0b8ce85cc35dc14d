/*
 * Shows and edits a project's video frame size, frame rate and bitrate factor, reading and writing
 * the settings held by the host ProjectSettingsActivity. onActivityCreated fills two dropdowns,
 * two number pickers and a slider from the stored values. When a value is missing it falls back to
 * 1024x576, 30 fps and a slider value of 1.5. updateFrameSize and updateFrameRate write a new
 * choice into the shared Project.Data and pass it back with returnData only when it differs from
 * what is stored. Each of these methods does nothing if the host is not a ProjectSettingsActivity
 * or has no data.
 */
package app.project.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.SolsaBex.APP2.R;
import com.google.android.material.slider.Slider;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.project.settings.ProjectSettingsActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.core.content.ContextCompat;
import base.BaseFragment;
import app.effect.params.ItemClickRouter;

import smooth.travel.common.mobile.ui.NumberPickerStyled;

public final class VideoSettingsFragment extends BaseFragment {
   public static final int INITIAL_INDEX = 0;
   /**
    * Emptied whenever the fragment's view is destroyed, through clearViewCache, so no entry
    * outlives the view it was stored for.
    */
   public Map<Integer, View> viewCache;

   public VideoSettingsFragment() {
      this.viewCache = new LinkedHashMap();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      View v = (View)inflater.inflate(R.layout.fragment_project_settings_video, container, false);
      return v;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Null if onCreateView produced no view, in which case no control is set up.
      View v = this.getView();
      if (v != null) {
         FragmentActivity hostActivity = this.getActivity();
         ProjectSettingsActivity settingsActivity;
         // The data, and below the Context, come only from a ProjectSettingsActivity host; any
         // other host leaves the screen unpopulated.
         if (hostActivity instanceof ProjectSettingsActivity) {
            settingsActivity = (ProjectSettingsActivity)hostActivity;
         } else {
            settingsActivity = null;
         }

         Project.Data d;
         if (settingsActivity == null) {
            d = null;
         } else {
            d = settingsActivity.getData();
         }

         if (d != null) {
            hostActivity = this.getActivity();
            Context context;
            if (hostActivity instanceof ProjectSettingsActivity) {
               context = (Context)hostActivity;
            } else {
               context = null;
            }

            if (context != null) {
               Integer savedWidth = d.getMSettings().getMVideoWidth();
               // A missing stored size falls back to 1024x576; the bitrate calculation below
               // repeats the same defaults.
               int width = savedWidth == null ? 1024 : savedWidth;
               Integer savedHeight = d.getMSettings().getMVideoHeight();
               int height = savedHeight == null ? 576 : savedHeight;

               // Entry 0 is the custom size, followed by a landscape and a portrait entry per preset
               String[] ratioNames = VideoResolutions.resolutionNames;
               // Capacity is one custom entry plus two per preset, e.g. 3 presets give 7 options,
               // so an option's position equals the flag that updateFrameSize takes.
               ArrayList<String> options = new ArrayList<>(ratioNames.length * 2 + 1);
               String szPort = context.getString(R.string.project_settings_video_frame_size_portrait);
               String szLand = context.getString(R.string.project_settings_video_frame_size_landscape);
               options.add(context.getString(R.string.project_settings_video_frame_size_custom));

               for(int index = 0; index < ratioNames.length; ++index) {
                  String ratioName = ratioNames[index];
                  // Landscape lists width then height and portrait swaps them; both pass the
                  // preset name and the localized orientation word to the same format string.
                  String landscapeOption = context.getString(R.string.project_settings_video_frame_size_format, VideoResolutions.widths[index], VideoResolutions.heights[index], ratioName, szLand);
                  String portraitOption = context.getString(R.string.project_settings_video_frame_size_format, VideoResolutions.heights[index], VideoResolutions.widths[index], ratioName, szPort);
                  options.add(landscapeOption);
                  options.add(portraitOption);
               }

               // Matches the stored size against each preset in both orientations. For example, a
               // match on preset 1 gives flag 3 for landscape or 4 for portrait, and no match
               // leaves 0, the custom entry. For a square preset the landscape test wins because
               // it is checked first.
               int flag = 0;
               Integer[] widths = VideoResolutions.widths;
               for(int presetIndex = 0; presetIndex < widths.length; ++presetIndex) {
                  int presetWidth = widths[presetIndex].intValue();
                  if (presetWidth == width && VideoResolutions.heights[presetIndex].intValue() == height) {
                     flag = presetIndex * 2 + 1;
                     break;
                  }

                  if (presetWidth == height && VideoResolutions.heights[presetIndex].intValue() == width) {
                     flag = presetIndex * 2 + 2;
                     break;
                  }
               }

               ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.layout_item_view_dropdown_menu, options);
               AutoCompleteTextView autoCompleteView = (AutoCompleteTextView)v.findViewById(R.id.menu_frame_size_input);
               autoCompleteView.setAdapter(adapter);
               // filter is false, so setting the text does not narrow the dropdown list to entries
               // matching it.
               autoCompleteView.setText(options.get(flag), false);
               Context viewContext = v.getContext();
               autoCompleteView.setDropDownBackgroundDrawable(ContextCompat.getDrawable(viewContext, R.drawable.shape_popup_menu_background));
               // Both the size dropdown and the swap button get listeners built with this fragment
               // and the root view.
               autoCompleteView.setOnItemClickListener(new DimensionsItemClickListener(this, v));
               ((ImageView)v.findViewById(R.id.swap_dimensions)).setOnClickListener(new SwapDimensionsClickListener(v, this));
               NumberPickerStyled pickerWidth = (NumberPickerStyled)v.findViewById(R.id.picker_width);
               // Picker positions run from 0 to the last index of bitrateSteps, whose entries are
               // shown as labels; wrapping is off so the wheel stops at either end instead of
               // cycling.
               pickerWidth.setMaxValue(VideoResolutions.bitrateSteps.length - 1);
               pickerWidth.setValue(VideoResolutions.Companion.findNearestIndex(width));
               pickerWidth.setWrapSelectorWheel(false);
               pickerWidth.setDisplayedValues(VideoResolutions.bitrateSteps);
               pickerWidth.setOnValueChangedListener(new DimensionsPickerListener(this, v));
               NumberPickerStyled pickerHeight = (NumberPickerStyled)v.findViewById(R.id.picker_height);
               pickerHeight.setMaxValue(VideoResolutions.bitrateSteps.length - 1);
               pickerHeight.setValue(VideoResolutions.Companion.findNearestIndex(height));
               pickerHeight.setWrapSelectorWheel(false);
               pickerHeight.setDisplayedValues(VideoResolutions.bitrateSteps);
               pickerHeight.setOnValueChangedListener(new DimensionsPickerListener(this, v));
               // Must run after both pickers are configured, because flag 0 reads them. A custom
               // stored size is rewritten as (picker position + 1) * 8 per side, and a size never
               // stored is written here for the first time.
               this.updateFrameSize(v, flag);
            }

            hostActivity = this.getActivity();
            if (hostActivity instanceof ProjectSettingsActivity) {
               context = (Context)hostActivity;
            } else {
               context = null;
            }

            if (context != null) {
               Double savedFps = d.getMSettings().getMVideoFPS();
               // The stored Double is truncated toward zero, e.g. 29.97 becomes 29 before the
               // nearest-rate search.
               int fps = savedFps == null ? 30 : (int)savedFps.doubleValue();

               Integer[] frameRates = FrameRates.frameRates;
               ArrayList<String> options = new ArrayList<>(frameRates.length);
               for(int rateIndex = 0; rateIndex < frameRates.length; ++rateIndex) {
                  options.add(context.getString(R.string.project_settings_video_frame_rate_format, frameRates[rateIndex].intValue()));
               }

               // Picks the listed rate with the smallest absolute difference, and the strict
               // comparison keeps the earlier entry on a tie. For example, 29 against 25 and 30
               // picks 30 (distance 1 against 4).
               int minDistance = Integer.MAX_VALUE;
               int nearestIndex = 0;
               for(int rateIndex = 0; rateIndex < frameRates.length; ++rateIndex) {
                  int distance = Math.abs(fps - frameRates[rateIndex].intValue());
                  if (minDistance > distance) {
                     minDistance = distance;
                     nearestIndex = rateIndex;
                  }
               }

               ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.layout_item_view_dropdown_menu, options);
               AutoCompleteTextView autoCompleteFrameRate = (AutoCompleteTextView)v.findViewById(R.id.menu_frame_rate_input);
               autoCompleteFrameRate.setAdapter(adapter);
               autoCompleteFrameRate.setText(options.get(nearestIndex), false);
               Context viewContext = v.getContext();
               autoCompleteFrameRate.setDropDownBackgroundDrawable(ContextCompat.getDrawable(viewContext, R.drawable.shape_popup_menu_background));
               autoCompleteFrameRate.setOnItemClickListener(new ItemClickRouter(this));
               // Writes the chosen rate back, so a stored rate not in the list, such as 29, is
               // replaced by the nearest listed one.
               this.updateFrameRate(nearestIndex);
            }

            float targetBitrate;
            Slider slider = (Slider)v.findViewById(R.id.bitrate_slider);
            // The range 1 to 4 matches the clamp applied to the computed value below.
            slider.setValueFrom(1.0F);
            slider.setValueTo(4.0F);
            Long bitrate = d.getMSettings().getMVideoBitrate();
            if (bitrate == null) {
               targetBitrate = 1.5F;
            } else {
               long totalBits = bitrate;
               Integer dw = d.getMSettings().getMVideoWidth();
               int frameWidth = dw == null ? 1024 : dw.intValue();
               Integer dh = d.getMSettings().getMVideoHeight();
               int frameHeight = dh == null ? 576 : dh.intValue();
               // Kept as a Number so that either the stored Double or the integer default can feed
               // floatValue.
               Number fpsSetting = d.getMSettings().getMVideoFPS();
               Number fps;
               if (fpsSetting == null) {
                  fps = Integer.valueOf(30);
               } else {
                  fps = fpsSetting;
               }

               // With the defaults, 1024 * 576 = 589824 pixels and the divisor is 30 * 589824 *
               // 0.07 ≈ 1238630. A stored bitrate of 2477261 therefore maps to 2.0, and anything
               // above about 4954522 clamps to 4.0.
               float totalPixels = (float)(frameWidth * frameHeight);
               // Slider value is the bitrate relative to 0.07 bits per pixel per frame, clamped to the slider range
               targetBitrate = Math.min(4.0F, Math.max(1.0F, totalBits / (fps.floatValue() * totalPixels * 0.07F)));
            }

            slider.setValue(targetBitrate);
            BitrateSliderListener listener = new BitrateSliderListener(this, d);
            slider.addOnSliderTouchListener(listener);
         }
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clears the cache in the same step that the fragment's view is torn down.
      this.clearViewCache();
   }

   @Override
   public void clearViewCache() {
      this.viewCache.clear();
   }

   /** The frame-rate dropdown's item click (ItemClickRouter). */
   public final void selectItem(int idx) {
      updateFrameRate(idx);
   }

   public final void updateFrameRate(int idx) {
      FragmentActivity hostActivity = this.getActivity();
      ProjectSettingsActivity settingsActivity;
      if (hostActivity instanceof ProjectSettingsActivity) {
         settingsActivity = (ProjectSettingsActivity)hostActivity;
      } else {
         settingsActivity = null;
      }

      Project.Data d;
      if (settingsActivity == null) {
         d = null;
      } else {
         d = settingsActivity.getData();
      }

      if (d != null) {
         // idx indexes FrameRates.frameRates directly, which relies on the dropdown options having
         // been built in that same order; an idx outside the array throws.
         double newFps = (double)FrameRates.frameRates[idx].intValue();
         Double currentFps = d.getMSettings().getMVideoFPS();
         // Only a null or different stored rate triggers a write, so reselecting the current rate
         // makes no returnData call.
         if (currentFps == null || currentFps.doubleValue() != newFps) {
            d.getMSettings().setMVideoFPS(newFps);
            settingsActivity = null;
            hostActivity = this.getActivity();
            if (hostActivity instanceof ProjectSettingsActivity) {
               settingsActivity = (ProjectSettingsActivity)hostActivity;
            }

            if (settingsActivity != null) {
               // Hands back the same Project.Data instance that was just modified.
               settingsActivity.returnData(d);
            }
         }

      }
   }

   // flag 0 selects the custom size from the pickers, odd values a landscape preset, even values a portrait preset
   public final void updateFrameSize(View v, int flag) {
      FragmentActivity hostActivity = this.getActivity();
      ProjectSettingsActivity settingsActivity;
      if (hostActivity instanceof ProjectSettingsActivity) {
         settingsActivity = (ProjectSettingsActivity)hostActivity;
      } else {
         settingsActivity = null;
      }

      Project.Data d;
      if (settingsActivity == null) {
         d = null;
      } else {
         d = settingsActivity.getData();
      }

      if (d != null) {
         // The custom-size controls are shown only for flag 0.
         boolean isPresetSelected = flag > 0;
         // A view missing from the layout is skipped by the null check in the loop.
         View[] customViews = new View[]{v.findViewById(R.id.picker_width), v.findViewById(R.id.picker_height), v.findViewById(R.id.label_width), v.findViewById(R.id.label_height), v.findViewById(R.id.swap_dimensions), v.findViewById(R.id.warning)};

         for(int viewIndex = 0; viewIndex < customViews.length; ++viewIndex) {
            View view = customViews[viewIndex];
            if (view != null) {
               int visibility;
               if (isPresetSelected) {
                  visibility = View.GONE;
               } else {
                  visibility = View.VISIBLE;
               }

               view.setVisibility(visibility);
            }
         }

         int width;
         int height;
         if (flag == 0) {
            // For a custom size each picker position maps to a multiple of 8, e.g. position 127
            // gives 1024 and position 71 gives 576.
            width = (((NumberPickerStyled)v.findViewById(R.id.picker_width)).getValue() + 1) * 8;
            height = (((NumberPickerStyled)v.findViewById(R.id.picker_height)).getValue() + 1) * 8;
         } else {
            int selectedIndex = flag - 1;
            // The low bit of flag - 1 is the orientation and the remaining bits the preset. Flag 3
            // gives preset 1 landscape (widths[1] x heights[1]), and flag 4 gives preset 1
            // portrait (heights[1] x widths[1]). The pickers are then moved to match, so a later
            // custom read starts near the preset size.
            int orientation = selectedIndex & 1;
            if (orientation == 0) {
               width = VideoResolutions.widths[selectedIndex / 2];
            } else {
               width = VideoResolutions.heights[selectedIndex / 2];
            }

            if (orientation == 0) {
               height = VideoResolutions.heights[selectedIndex / 2];
            } else {
               height = VideoResolutions.widths[selectedIndex / 2];
            }

            ((NumberPickerStyled)v.findViewById(R.id.picker_width)).setValue(VideoResolutions.Companion.findNearestIndex(width));
            ((NumberPickerStyled)v.findViewById(R.id.picker_height)).setValue(VideoResolutions.Companion.findNearestIndex(height));
         }

         // Returns before writing when both stored sides already equal the result, so an unchanged
         // selection causes no returnData call.
         Integer currentWidth = d.getMSettings().getMVideoWidth();
         if (currentWidth != null && currentWidth.intValue() == width) {
            Integer currentHeight = d.getMSettings().getMVideoHeight();
            if (currentHeight != null && currentHeight.intValue() == height) {
               return;
            }
         }

         // Width and height are written together, and the data is handed back once for both.
         d.getMSettings().setMVideoWidth(width);
         d.getMSettings().setMVideoHeight(height);
         settingsActivity = null;
         hostActivity = this.getActivity();
         if (hostActivity instanceof ProjectSettingsActivity) {
            settingsActivity = (ProjectSettingsActivity)hostActivity;
         }

         if (settingsActivity != null) {
            settingsActivity.returnData(d);
         }
      }
   }
}
