/*
 * Handles clicks on three ShapeParamsFragment buttons, chosen by action. Action 0 toggles the
 * width tool (3), action 1 toggles the stroke tool (5), and any other value opens the fill colour
 * picker with refer 6. A toggle writes selectedTool and then calls updateToolState so the button
 * tints and the slider follow.
 */
package app.effect.params;

import android.view.View;

import com.SolsaBex.APP2.R;

public final class FillToolClickListener implements View.OnClickListener {
    public final int action;
    public final ShapeParamsFragment fragment;

    public FillToolClickListener(ShapeParamsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Clicking the tool that is already selected sets selectedTool back to 1, which hides the
        // slider; e.g. selectedTool 3 with action 0 gives 1, while any other current tool gives 3.
        int tool = 1;
        switch (this.action) {
            case 0:
                ShapeParamsFragment shapeParamsFragment = this.fragment;
                int noSelection = ShapeParamsFragment.NO_SELECTION;
                int widthTool = 1;
                int previousTool = shapeParamsFragment.selectedTool;
                if (previousTool != 3) {
                    widthTool = 3;
                }
                shapeParamsFragment.selectedTool = widthTool;
                shapeParamsFragment.updateToolState();
                return;
            case 1:
                ShapeParamsFragment shapeParamsFragment2 = this.fragment;
                int noSelection2 = ShapeParamsFragment.NO_SELECTION;
                int previousTool2 = shapeParamsFragment2.selectedTool;
                if (previousTool2 != 5) {
                    tool = 5;
                }
                shapeParamsFragment2.selectedTool = tool;
                shapeParamsFragment2.updateToolState();
                return;
            default:
                ShapeParamsFragment shapeParamsFragment3 = this.fragment;
                int noSelection3 = ShapeParamsFragment.NO_SELECTION;
                shapeParamsFragment3.openColorPicker(6, R.string.effect_video_fill_color);
                return;
        }
    }
}
