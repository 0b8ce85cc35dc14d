/*
 * Handles clicks on four ShapeParamsFragment buttons, chosen by action. Action 0 toggles the
 * height tool (2), 1 the radius tool (4), and 2 the blur tool (6); any other value opens the
 * stroke colour picker with refer 5. Each toggle writes selectedTool and then calls
 * updateToolState so the tints and slider follow.
 */
package app.effect.params;

import android.view.View;

import com.SolsaBex.APP2.R;

public final class ShapeToolClickListener implements View.OnClickListener {
    public final int action;
    public final ShapeParamsFragment fragment;

    public ShapeToolClickListener(ShapeParamsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // tool starts at 1 (no tool), and the radius case keeps that value when radius is already
        // selected.
        int tool = 1;
        switch (this.action) {
            case 0:
                ShapeParamsFragment shapeParamsFragment = this.fragment;
                int noSelection = ShapeParamsFragment.NO_SELECTION;
                // Clicking height while it is selected goes back to 1 and hides the slider; from
                // any other tool, e.g. 4, it switches straight to 2.
                int heightTool = 1;
                int previousTool = shapeParamsFragment.selectedTool;
                if (previousTool != 2) {
                    heightTool = 2;
                }
                shapeParamsFragment.selectedTool = heightTool;
                shapeParamsFragment.updateToolState();
                return;
            case 1:
                ShapeParamsFragment shapeParamsFragment2 = this.fragment;
                int noSelection2 = ShapeParamsFragment.NO_SELECTION;
                int previousTool2 = shapeParamsFragment2.selectedTool;
                if (previousTool2 != 4) {
                    tool = 4;
                }
                shapeParamsFragment2.selectedTool = tool;
                shapeParamsFragment2.updateToolState();
                return;
            case 2:
                ShapeParamsFragment shapeParamsFragment3 = this.fragment;
                int noSelection3 = ShapeParamsFragment.NO_SELECTION;
                int previousTool3 = shapeParamsFragment3.selectedTool;
                // Blur uses the same toggle: 6 becomes 1, and anything else becomes 6.
                int blurTool = 1;
                if (previousTool3 != 6) {
                    blurTool = 6;
                }
                shapeParamsFragment3.selectedTool = blurTool;
                shapeParamsFragment3.updateToolState();
                return;
            default:
                ShapeParamsFragment shapeParamsFragment4 = this.fragment;
                int noSelection4 = ShapeParamsFragment.NO_SELECTION;
                // The fragment reads the current colour from refer 5, and onActivityResult sends
                // refer 5 results to its own argument position.
                shapeParamsFragment4.openColorPicker(5, R.string.effect_video_stroke_color);
                return;
        }
    }
}
