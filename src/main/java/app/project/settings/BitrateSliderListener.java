/*
 * Turns a finished slider drag into a video bitrate on the project data and pushes it back to the
 * hosting settings activity. The bitrate grows with frame area, frame rate and slider value, using
 * the data's current width, height and fps settings. It is written, and the activity notified,
 * only when it differs from the stored value.
 */
package app.project.settings;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.slider.Slider;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.project.settings.ProjectSettingsActivity;

import java.util.Objects;

public final class BitrateSliderListener implements Slider.OnSliderTouchListener {

    public final VideoSettingsFragment fragment;

    public final Project.Data data;

    @Override
    public void onStartTrackingTouch(Slider slider) {
    }

    /**
     * Runs once per release, not during the drag, so returnData is called at most once per
     * gesture.
     */
    @Override
    public void onStopTrackingTouch(Slider slider) {
        VideoSettingsFragment videoSettingsFragment = this.fragment;
        Project.Data data = this.data;
        float value = slider.getValue();
        int i = VideoSettingsFragment.INITIAL_INDEX;
        Objects.requireNonNull(videoSettingsFragment);
        // An unset width, height or fps falls back to 1024, 576 or 30.
        Integer mVideoWidth = data.getMSettings().getMVideoWidth();
        int height = 576;
        int intValue = mVideoWidth == null ? 1024 : mVideoWidth.intValue();
        Integer mVideoHeight = data.getMSettings().getMVideoHeight();
        if (mVideoHeight != null) {
            height = mVideoHeight.intValue();
        }
        Number mVideoFPS = data.getMSettings().getMVideoFPS();
        if (mVideoFPS == null) {
            mVideoFPS = 30;
        }
        float f = intValue * height;
        // For example, 1024 × 576 at 30 fps with a slider value of 1 gives 589824 × 30 × 0.07,
        // roughly 1.24 million, which the next line truncates to a long.
        float floatValue = ((float) mVideoFPS.floatValue()) * f * value * 0.07f;
        long j = (long) floatValue;
        Long mVideoBitrate = this.data.getMSettings().getMVideoBitrate();
        // Writing only on change keeps a release at the same value from reporting data back to the
        // activity.
        if (mVideoBitrate == null || mVideoBitrate.longValue() != j) {
            this.data.getMSettings().setMVideoBitrate(j);
            FragmentActivity x = this.fragment.getActivity();
            ProjectSettingsActivity projectSettingsActivity = null;
            // With any other host the data still gets the new bitrate, but returnData is not
            // called.
            if (x instanceof ProjectSettingsActivity) {
                projectSettingsActivity = (ProjectSettingsActivity) x;
            }
            if (projectSettingsActivity != null) {
                projectSettingsActivity.returnData(this.data);
            }
        }
    }

    public BitrateSliderListener(VideoSettingsFragment videoSettingsFragment, Project.Data data) {
        this.fragment = videoSettingsFragment;
        this.data = data;
    }
}
