package effect;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.effects.merge.EffectMergeMorph;
import com.solsabex.app2.effects.merge.EffectMergeMorphView;

import java.util.LinkedHashMap;
import java.util.Map;

import effect.params.EffectParamsBase;
import effect.params.MorphAddClickListener;
import effect.params.MorphEditClickListener;

/**
 * Tool of the morph merge: the user adds, selects, drags and deletes the morph points on the two
 * pictures (each can be hidden). Points are kept in the effect's opaque data
 * (EffectMergeMorph.Opaque) by id, with a position per time stamp; a drag stores the point at
 * the current position.
 */
public class EffectMergeMorphFragment extends EffectParamsBase implements EffectMergeMorphView.Listener {
    public static final int INITIAL_INDEX = 0;

    /** The selected point's id, or null. */
    public Long selectedKey;
    /** Each point's position at the current time, by id (what the preview draws). */
    public Map<Long, PointF> points = new LinkedHashMap<>();
    public EffectMergeMorph.Opaque opaque;
    public boolean showOne = true;
    public boolean showTwo = true;
    /** True while a change is still going on (a drag); false once it is done. */
    private boolean dirty;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_effect_merge_morph;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TrackData trackData = this.track;
        EffectInfo info = trackData != null ? trackData.getMEffectInfo() : null;
        opaque = EffectMergeMorph.Opaque.Companion.fromJson2(info != null ? info.getMOpaqueData() : null);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // The base inflates the tool layout into its view stub here.
        super.onActivityCreated(bundle);
        EffectMergeMorphView preview = (EffectMergeMorphView) findView(R.id.preview);
        preview.setListener(this);
        preview.setPoints(points);
        findView(R.id.morph_add).setOnClickListener(new MorphAddClickListener(this, 0));
        findView(R.id.showOne).setOnClickListener(new MorphAddClickListener(this, 1));
        findView(R.id.morph_del).setOnClickListener(new MorphEditClickListener(this, 0));
        findView(R.id.showTwo).setOnClickListener(new MorphEditClickListener(this, 1));
        loadPoints();
        refreshPreview();
    }

    /** Fills points with every point's position at the current time. */
    private void loadPoints() {
        points.clear();
        if (opaque != null) {
            for (Long id : opaque.getMPoints()) points.put(id, opaque.getPoint(timeOffset, id));
        }
        if (selectedKey != null && !points.containsKey(selectedKey)) selectedKey = null;
        View preview = findView(R.id.preview);
        if (preview != null) {
            ((EffectMergeMorphView) preview).setSelection(selectedKey);
            preview.invalidate();
        }
    }

    @Override
    public void setPosition2(long position) {
        super.setPosition2(position);
        loadPoints();
    }

    @Override
    public void updateTrack(long position, TrackData data, boolean apply) {
        super.updateTrack(position, data, apply);
        loadPoints();
    }

    /** Shows or hides each picture as showOne/showTwo say, and tints their buttons. */
    public final void refreshPreview() {
        Context context = getContext();
        View preview = findView(R.id.preview);
        if (context == null || preview == null) return;
        ((ImageView) findView(R.id.showOne)).setColorFilter(ContextCompat.getColor(context,
                showOne ? R.color.commonColorAccent : R.color.commonColorTextActionBar));
        ((ImageView) findView(R.id.showTwo)).setColorFilter(ContextCompat.getColor(context,
                showTwo ? R.color.commonColorAccent : R.color.commonColorTextActionBar));
        ((EffectMergeMorphView) preview).setShown(showOne, showTwo);
    }

    /** Marks whether the change being made is still going on (true) or done (false). */
    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Hands the points to the host screen as the effect's opaque data; a finished change also
     * re-renders the preview.
     */
    public final void notifyChanged() {
        FragmentActivity activity = getActivity();
        if (activity instanceof EffectParamsActivity && opaque != null) {
            ((EffectParamsActivity) activity).updateParams(!dirty, false, opaque.toJson());
        }
        if (!dirty) renderFrame();
    }

    @Override
    public void onPointSelected(Long id) {
        selectedKey = id;
        ((EffectMergeMorphView) findView(R.id.preview)).setSelection(id);
    }

    @Override
    public void onPointMoved(Long id, PointF point, boolean done) {
        if (opaque == null || id == null) return;
        points.put(id, point);
        opaque.setPoint(timeOffset, id, point);
        setDirty(!done);
        notifyChanged();
    }
}
