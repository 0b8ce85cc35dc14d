/*
 * Lets the user drag an anchor over the video preview and sends the anchor position to the host
 * EffectParamsActivity, along with a colour sampled there when a frame is available. onAnchorMoved
 * records each touch and flips the dragging flag. While dragging, refreshPreview starts renders
 * through the view model and setPreviewBitmap samples every rendered frame without committing.
 * When the drag ends, the colour under the anchor is committed from the bitmap the preview view
 * holds. Views are found through a per-fragment id cache, which onDestroyView empties.
 */
package app.effect.params;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.effects.ui.EffectViewModel;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.effects.video.EffectVideoAnchorMoveView;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AnchorMoveParamsFragment extends AnchorMoveFragment {
    /**
     * True between the start and end of a drag as reported by onAnchorMoved; it picks the render
     * path in refreshPreview and decides whether setPreviewBitmap samples frames.
     */
    public boolean dragging;
    /**
     * Last anchor position; applyNeighborhoodColor treats each axis as running from -1 at the left
     * or top edge of the bitmap to 1 at the right or bottom edge.
     */
    public float touchX;
    public float touchY;
    /**
     * Views found by _$_findCachedViewById, keyed by resource id; emptied when the view hierarchy
     * is torn down so lookups go back to the live hierarchy.
     */
    public Map<Integer, View> viewCache9 = new LinkedHashMap();

    /**
     * Sends the anchor coordinates and, when a bitmap is given, the averaged colour under the
     * anchor; commit is passed through to updateParams unchanged, and a null bitmap sends only the
     * two coordinates.
     */
    public final void applyNeighborhoodColor(boolean commit, Bitmap bitmap) {
        EffectParamsActivity effectParamsActivity;
        // Both coordinates use the same scale factor that ShapeParamsFragment and
        // ZoomParamsFragment use for parameter values; e.g. touchX 0.5 becomes about
        // 1,073,741,824.
        long anchorX = (long) (this.touchX * 2.14748365E9f);
        long anchorY = (long) (2.14748365E9f * this.touchY);
        if (bitmap != null) {
            int halfWidth = bitmap.getWidth() / 2;
            int halfHeight = bitmap.getHeight() / 2;
            // Maps -1..1 onto pixel columns: with width 1920, halfWidth is 960, so touchX -1 gives
            // 0, 0 gives 960, and 1 gives 1920, which fails the bounds test below.
            int px = (int) ((halfWidth * this.touchX) + halfWidth);
            int py = (int) ((halfHeight * this.touchY) + halfHeight);
            long color;
            // Average the picked pixel with its existing neighbours
            if (px >= 0 && py >= 0 && px < bitmap.getWidth() && py < bitmap.getHeight()) {
                // count records how many cells of the 3x3 block around the pixel lie inside the
                // bitmap, so the average never reaches past an edge; an interior pixel uses 9, and
                // the corner (0,0) uses 4 (itself, below, right, below-right).
                int pixel = bitmap.getPixel(px, py);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                int count;
                // The left column is summed first; count becomes 3 or 2 depending on whether the
                // upper-left pixel exists, or 1 when there is no left column at all.
                if (px > 0) {
                    int pixel2 = bitmap.getPixel(px - 1, py);
                    red += Color.red(pixel2);
                    green += Color.green(pixel2);
                    blue += Color.blue(pixel2);
                    if (py > 0) {
                        int pixel3 = bitmap.getPixel(px - 1, py - 1);
                        red += Color.red(pixel3);
                        green += Color.green(pixel3);
                        blue += Color.blue(pixel3);
                        count = 3;
                    } else {
                        count = 2;
                    }
                    if (py < bitmap.getHeight() - 1) {
                        count++;
                        int pixel4 = bitmap.getPixel(px - 1, py + 1);
                        red += Color.red(pixel4);
                        green += Color.green(pixel4);
                        blue += Color.blue(pixel4);
                    }
                } else {
                    count = 1;
                }
                if (py > 0) {
                    count++;
                    int pixel5 = bitmap.getPixel(px, py - 1);
                    red += Color.red(pixel5);
                    green += Color.green(pixel5);
                    blue += Color.blue(pixel5);
                }
                if (py < bitmap.getHeight() - 1) {
                    count++;
                    int pixel6 = bitmap.getPixel(px, py + 1);
                    red += Color.red(pixel6);
                    green += Color.green(pixel6);
                    blue += Color.blue(pixel6);
                }
                if (px < bitmap.getWidth() - 1) {
                    count++;
                    int pixel7 = bitmap.getPixel(px + 1, py);
                    red += Color.red(pixel7);
                    green += Color.green(pixel7);
                    blue += Color.blue(pixel7);
                    if (py > 0) {
                        count++;
                        int pixel8 = bitmap.getPixel(px + 1, py - 1);
                        red += Color.red(pixel8);
                        green += Color.green(pixel8);
                        blue += Color.blue(pixel8);
                    }
                    if (py < bitmap.getHeight() - 1) {
                        count++;
                        int pixel9 = bitmap.getPixel(px + 1, py + 1);
                        red += Color.red(pixel9);
                        green += Color.green(pixel9);
                        blue += Color.blue(pixel9);
                    }
                }
                // Each channel is an integer average, and alpha is forced to opaque whatever the
                // sampled pixels held.
                color = Color.argb(255, red / count, green / count, blue / count);
            } else {
                // An anchor outside the bitmap reports colour 0 instead of sampling.
                color = 0L;
            }
            // The update is sent only when the host is an EffectParamsActivity; otherwise the
            // sample is dropped without notice.
            FragmentActivity activity = getActivity();
            if (activity instanceof EffectParamsActivity) {
                effectParamsActivity = (EffectParamsActivity) activity;
            } else {
                effectParamsActivity = null;
            }
            if (effectParamsActivity != null) {
                effectParamsActivity.updateParams(commit, false, null, Long.valueOf(anchorX), Long.valueOf(anchorY), Long.valueOf(color));
            }
        } else {
            // With no bitmap, only the anchor position is reported.
            FragmentActivity activity = getActivity();
            if (activity instanceof EffectParamsActivity) {
                effectParamsActivity = (EffectParamsActivity) activity;
            } else {
                effectParamsActivity = null;
            }
            if (effectParamsActivity != null) {
                effectParamsActivity.updateParams(commit, false, null, Long.valueOf(anchorX), Long.valueOf(anchorY));
            }
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.viewCache9.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // Cache hits return directly; a miss falls back to findViewById on the fragment's root,
        // and only found views are stored, so null comes back and nothing is cached when there is
        // no root or no such view.
        View view = this.viewCache9.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    this.viewCache9.put(Integer.valueOf(id), view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public void onAnchorMoved(float x, float y, boolean dragging) {
        this.touchX = x;
        this.touchY = y;
        if (this.dragging != dragging) {
            this.dragging = dragging;
            if (!dragging) {
                // The preview view must exist and be an EffectVideoAnchorMoveView, because its
                // bitmap is read without a null check.
                applyNeighborhoodColor(true, ((EffectVideoAnchorMoveView) _$_findCachedViewById(R.id.preview)).getBitmap());
            }
            refreshPreview();
        }
        applyNeighborhoodColor(!dragging, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache9.clear();
    }

    @Override
    public void refreshPreview() {
        if (isResumed()) {
            if (this.dragging) {
                EffectViewModel viewModel = getViewModel();
                long position = this.position;
                TrackData trackData = getViewModel().trackData;
                viewModel.startRender(position + (trackData == null ? 0L : trackData.getMPosition()), 0L, false, 0, 32768);
                return;
            }
            super.refreshPreview();
        }
    }

    @Override
    public void setPreviewBitmap(EffectViewModel.RenderResult renderResult) {
        if (this.dragging) {
            applyNeighborhoodColor(false, renderResult.frame);
        }
        ((EffectVideoAnchorMoveView) _$_findCachedViewById(R.id.preview)).setBitmap(renderResult.frame);
    }

}
