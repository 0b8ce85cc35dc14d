/*
 * Lets the user pick an audio preset or edit the custom entry's fields, and hands the result back
 * to ProjectSettingsActivity. Setup builds a profile from the activity's settings, wires the
 * dropdown, checkbox and three pickers, then calls setControlsVisible with the matching dropdown
 * index. setControlsVisible picks the profile for that index and calls applyProfile, which moves
 * every widget onto it and calls returnData only when it differs from mProfile. mProfile is the
 * shared state: the last profile applied, compared against to avoid returning unchanged data.
 */
package app.project.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.SolsaBex.APP2.R
import com.solsabex.app2.project.settings.ProjectSettingsActivity
import smooth.travel.common.mobile.ui.NumberPickerStyled
import base.BaseFragment

class AudioSettingsFragment : BaseFragment() {
    /**
     * Set in onActivityCreated before any control can call applyProfile or setControlsVisible.
     */
    lateinit var mProfile: AudioProfile
    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_project_settings_audio, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = view ?: return
        val data = (activity as? ProjectSettingsActivity)?.data ?: return

        val bits = data.mSettings.mAudioSampleBits
        val rate = data.mSettings.mAudioSampleRate
        val channels = data.mSettings.mAudioChannels
        val bitrate = data.mSettings.mAudioBitrate
        val profile = if (bits != null && rate != null && channels != null && bitrate != null) {
            // Rounds the bitrate down to whole thousands so it can equal table values, e.g. 64500
            // becomes 64000; more than one channel counts as stereo.
            AudioProfile(bits, rate, bitrate / 1000 * 1000, channels > 1)
        } else AudioProfile.DEFAULT
        mProfile = profile
        // indexOf gives -1 when no preset matches, so the selection falls to 0, the custom entry.
        var selection = AudioProfile.presets.indexOf(profile) + 1
        val mProfilePresets = ArrayList<String>(AudioProfile.presets.size + 1)
        // Entry 0 is the custom label, and entries 1 onward come from the string array, read in
        // presets order.
        mProfilePresets.add(view.context.getString(R.string.project_settings_audio_params_custom))
        mProfilePresets.addAll(view.context.resources.getStringArray(R.array.project_settings_audio_profiles).toList())

        view.findViewById<AutoCompleteTextView>(R.id.menu_profile_input).apply {
            setAdapter(ArrayAdapter<String>(view.context, R.layout.layout_item_view_dropdown_menu, mProfilePresets))
            // Passing false sets the text without triggering the adapter's filtering.
            setText(mProfilePresets[selection], false)
            setDropDownBackgroundDrawable(ContextCompat.getDrawable(view.context, R.drawable.shape_popup_menu_background))
            setOnItemClickListener(VideoItemClickListener(this@AudioSettingsFragment, view))
        }

        view.findViewById<CheckBox>(R.id.stereo)
            .setOnCheckedChangeListener(ProfileCheckListener(this@AudioSettingsFragment, view))

        view.findViewById<NumberPickerStyled>(R.id.picker_sample_bits).apply {
            // Positions 0, 1 and 2 show 8, 16 and 32 bits; applyProfile maps bits to position with
            // bits/16.
            maxValue = 2
            wrapSelectorWheel = false
            displayedValues = arrayOf("8", "16", "32")
            setOnValueChangedListener(WidthPickerListener(this@AudioSettingsFragment, view))
        }

        view.findViewById<NumberPickerStyled>(R.id.picker_sample_rate).apply {
            maxValue = AudioProfile.SAMPLE_RATES.size - 1
            wrapSelectorWheel = false
            displayedValues = AudioProfile.SAMPLE_RATES.map {
                // Shows kHz with one decimal in the default locale, e.g. 44100 becomes "44.1".
                String.format("%.1f", it.toFloat() / 1_000)
            }.toTypedArray()
            setOnValueChangedListener(HeightPickerListener(this@AudioSettingsFragment, view))
        }

        view.findViewById<NumberPickerStyled>(R.id.picker_bitrate).apply {
            maxValue = AudioProfile.BITRATES.size - 1
            wrapSelectorWheel = false
            displayedValues = AudioProfile.BITRATES.map {
                "${it / 1000}"
            }.toTypedArray()
            setOnValueChangedListener(PickerValueChangeListener(this@AudioSettingsFragment, view))
        }

        selection = AudioProfile.presets.indexOf(mProfile)
        // Index 0 is custom, so a profile with no preset keeps its own values.
        setControlsVisible(view, selection + 1)
    }

    fun applyProfile(view: View, profile: AudioProfile) {
        // Returns without touching any widget when the activity is not a ProjectSettingsActivity
        // or has no data.
        val data = (activity as? ProjectSettingsActivity)?.data ?: return

        view.findViewById<CheckBox>(R.id.stereo).apply {
            isChecked = profile.mIsStereo
        }
        view.findViewById<NumberPickerStyled>(R.id.picker_sample_bits).apply {
            // 8 → 0, 16 → 1, 32 → 2, matching the picker's displayed values.
            value = profile.mSampleBits / 16
        }
        view.findViewById<NumberPickerStyled>(R.id.picker_sample_rate).apply {
            value = AudioProfile.SAMPLE_RATES.indexOf(profile.mSampleRate)
        }
        view.findViewById<NumberPickerStyled>(R.id.picker_bitrate).apply {
            value = AudioProfile.BITRATES.indexOf(profile.mBitrate)
        }
        // During setup with the custom entry, mProfile itself is passed in, so nothing is returned
        // to the activity.
        if (mProfile != profile) {
            mProfile = profile
            (activity as? ProjectSettingsActivity)?.apply {
                // Stereo is written back as 2 channels, mono as 1.
                returnData(data.copy(mSettings = data.mSettings.copy(
                    mAudioChannels = if (profile.mIsStereo) 2 else 1,
                    mAudioSampleBits = profile.mSampleBits,
                    mAudioSampleRate = profile.mSampleRate,
                    mAudioBitrate = profile.mBitrate)))
            }
        }
    }

    fun setControlsVisible(view: View, value: Int) {
        // Value 0 is the custom entry; any preset index hides the individual controls and custom
        // shows them.
        val visible = value > 0

        val targets = arrayOf(
            view.findViewById<CheckBox>(R.id.stereo),
            view.findViewById<TextView>(R.id.label_sample_bits),
            view.findViewById<NumberPickerStyled>(R.id.picker_sample_bits),
            view.findViewById<TextView>(R.id.label_sample_rate),
            view.findViewById<NumberPickerStyled>(R.id.picker_sample_rate),
            view.findViewById<TextView>(R.id.label_bitrate),
            view.findViewById<NumberPickerStyled>(R.id.picker_bitrate))

        targets.forEach {
            // The safe call skips views missing from the layout.
            it?.visibility = if (visible) View.GONE else View.VISIBLE
        }

        // A preset index n applies presets[n-1], e.g. 3 applies the 32-bit, 44100 Hz, 96000 stereo
        // preset.
        applyProfile(view, if (value == 0) mProfile else AudioProfile.presets[value - 1])
    }
}
