/*
 * One LiveData observer class serves several different streams, with the integer kind fixed at
 * construction choosing which branch of onChanged runs. Each branch casts the payload to the type
 * its stream carries (render progress, flag, text, float, track, intent or integer) and updates
 * views or dialogs on the held project activity, or starts another screen. The render-progress
 * branch keeps its dialog and inflated view in activity fields, so later ticks reuse them and a
 * null payload tears both down. Kinds 0 to 10 have their own branches and any other value falls to
 * the default branch.
 */
package app.editor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.effects.EffectAddActivity;
import com.solsabex.app2.effects.EffectParamsActivity;
import com.solsabex.app2.media.ImageActivity;
import com.solsabex.app2.media.MediaActivity;
import com.solsabex.app2.project.ProjectActivity;
import com.solsabex.app2.project.ProjectView;
import com.solsabex.app2.project.ProjectViewScrollBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.effects.ui.EffectFactory;
import app.effects.ui.EffectPlugin;
import app.export.RenderProgress;
import app.preview.PreviewExportListener;
import util.TimeFormatter;
import app.ui.UiHelper;

public final class ProjectObserver2 implements Observer {
    public final ProjectActivity activity;
    /**
     * Kinds 0 through 10 each map to their own case, and every other value runs the default case.
     */
    public final int kind;

    public ProjectObserver2(ProjectActivity projectActivity, int i) {
        this.kind = i;
        this.activity = projectActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            // Kinds 0 and 2 ignore the payload and only refresh the controls with true.
            case 0: {
                ProjectActivity activity = this.activity;
                activity.updateControls(true);
                return;
            }
            case 1: {
                ProjectActivity activity = this.activity;
                RenderProgress renderProgress = (RenderProgress) obj;
                // A null progress means rendering is over: the dialog is dismissed and both cached
                // references are cleared, so the next render builds a new view and dialog.
                if (renderProgress == null) {
                    AlertDialog alertDialog = activity.dialog;
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    activity.dialog = null;
                    activity.unusedView = null;
                } else {
                    View view = activity.unusedView;
                    // The layout is inflated only when no view is cached, so each render session
                    // reuses a single view.
                    if (view == null) {
                        view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_preview_render, null, false);
                    }
                    activity.unusedView = view;
                    AlertDialog alertDialog2 = activity.dialog;
                    // The dialog is built and shown only on the first non-null update. With
                    // setCancelable(false), the cancel button handled by PreviewExportListener is
                    // the only way to close it.
                    if (alertDialog2 == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppThemeDialog));
                        builder.setTitle(R.string.project_alert_render_preview_title);
                        builder.setView(activity.unusedView);
                        builder.setPositiveButton(R.string.dialog_cancel, new PreviewExportListener(activity));
                        builder.setCancelable(false);
                        alertDialog2 = builder.create();
                        alertDialog2.show();
                    }
                    activity.dialog = alertDialog2;
                    View view2 = activity.unusedView;
                    // Percent is position * 100 / duration in float, truncated to int; for example
                    // position 1500 and duration 4000 give 37%. With a zero duration the division
                    // gives infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
                    if (view2 != null) {
                        ((ProgressBar) view2.findViewById(R.id.progress_circle)).setMax((int) renderProgress.duration);
                        ((ProgressBar) view2.findViewById(R.id.progress_circle)).setProgress((int) renderProgress.position);
                        ((TextView) view2.findViewById(R.id.progress_percent)).setText(((int) ((renderProgress.position * 100.0f) / renderProgress.duration)) + "%");
                        ((TextView) view2.findViewById(R.id.progress_time)).setText(TimeFormatter.format(renderProgress.position));
                    }
                }
                // Runs after both paths, whether the dialog was just shown, updated or removed.
                activity.updateAdVisibility();
                return;
            }
            case 2: {
                ProjectActivity activity = this.activity;
                activity.updateControls(true);
                return;
            }
            case 3: {
                ProjectActivity activity = this.activity;
                Boolean bool = (Boolean) obj;
                // Auto-unboxing means a null payload throws a NullPointerException here.
                boolean booleanValue = bool;
                // The play button is hidden while the flag is set
                View[] views = {(ImageView) activity.findCachedView(R.id.preview_play_scene)};
                int i = 0;
                // The loop over a one-element array only serves to null-check the cached lookup
                // before visibility changes.
                while (i < views.length) {
                    View view3 = views[i];
                    i++;
                    if (view3 != null) {
                        view3.setVisibility(booleanValue ? View.GONE : View.VISIBLE);
                    }
                }
                return;
            }
            case 4: {
                ProjectActivity activity = this.activity;
                // The string is shown exactly as received, with no formatting in this branch.
                String str = (String) obj;
                ((TextView) activity.findCachedView(R.id.time)).setText(str);
                return;
            }
            case 5: {
                ProjectActivity activity = this.activity;
                Boolean bool2 = (Boolean) obj;
                boolean booleanValue3 = bool2.booleanValue();
                // Comparing with the flag stored on the activity means the colour is looked up and
                // applied only when the value flips; true picks the accent colour and false the
                // action-bar text colour.
                if (activity.unusedFlag != booleanValue3) {
                    activity.unusedFlag = booleanValue3;
                    ((TextView) activity.findCachedView(R.id.time)).setTextColor(androidx.core.content.ContextCompat.getColor(activity, booleanValue3 ? R.color.commonColorAccent : R.color.commonColorTextActionBar));
                    return;
                }
                return;
            }
            case 6: {
                ProjectActivity activity = this.activity;
                Float f = (Float) obj;
                // The horizontal scrollbar here and the vertical one in kind 7 both take their
                // window straight from the float payload, and a null payload throws on unboxing.
                ProjectViewScrollBar scroll_horz = (ProjectViewScrollBar) activity.findCachedView(R.id.scroll_horz);
                scroll_horz.setWindow(f.floatValue());
                return;
            }
            case 7: {
                ProjectActivity activity = this.activity;
                Float f2 = (Float) obj;
                ((ProjectViewScrollBar) activity.findCachedView(R.id.scroll_vert)).setWindow(f2.floatValue());
                return;
            }
            case 8: {
                ProjectActivity activity = this.activity;
                TrackData trackData = (TrackData) obj;
                EditorFragment model = (EditorFragment) activity.getViewModel();
                // A null track does nothing. For a track, selectedTrack is set back to null before
                // any screen is opened.
                if (trackData != null) {
                    model.selectedTrack.setValue(null);
                    MediaInfo media = trackData.getMMediaInfo();
                    // Tracks with media open a media or image viewer; tracks without media go to
                    // the effect branch below.
                    if (media != null) {
                        MediaInfo mediaInfo = trackData.getMMediaInfo();
                        if (mediaInfo != null) {
                            TrackTimeline timelineView = model.timeline;
                            // With no timeline the cursor counts as 0.
                            long cursor = timelineView == null ? 0L : timelineView.getCursor();
                            if (mediaInfo.hasVideo() || mediaInfo.hasAudio()) {
                                // Start inside the clip at the cursor when it lies on the track, else at the crop start
                                long position = (cursor < trackData.getMPosition() || cursor > trackData.getMPosition() + trackData.getMDuration()) ? mediaInfo.getMCropL() : (cursor - trackData.getMPosition()) + mediaInfo.getMCropL();
                                // Example for the position above: track at 10000 with duration
                                // 5000 and crop start 2000; cursor 12000 lies on it and gives
                                // 4000, while cursor 20000 lies past it and gives 2000.
                                TrackTimeline timelineView2 = model.timeline;
                                // Zoom is passed boxed, so it is null when there is no timeline.
                                Float zoom = timelineView2 == null ? null : Float.valueOf(timelineView2.getZoom());
                                Intent intent = new Intent(activity, MediaActivity.class);
                                // The parcelable is wrapped in a Bundle created with TrackData's
                                // class loader, and that bundle travels as a single extra.
                                Bundle bundle = new Bundle(TrackData.class.getClassLoader());
                                bundle.putParcelable("EXTRA_TRACK_DATA", trackData);
                                intent.putExtra("EXTRA_BUNDLE_EXTRA_TRACK_DATA", bundle);
                                intent.putExtra("EXTRA_POSITION", position);
                                intent.putExtra("EXTRA_SCALE", zoom);
                                // Request code 1002 lets the activity recognise this screen's
                                // result.
                                UiHelper.viewAnimator.startWithSharedElements(activity, intent, 1002);
                            } else {
                                // Media with neither video nor audio opens the image viewer,
                                // started with a null request code.
                                Intent intent = new Intent(activity, ImageActivity.class);
                                Bundle bundle = new Bundle(MediaInfo.class.getClassLoader());
                                bundle.putParcelable("EXTRA_MEDIA_INFO", mediaInfo);
                                intent.putExtra("EXTRA_BUNDLE_EXTRA_MEDIA_INFO", bundle);
                                UiHelper.viewAnimator.startWithSharedElements(activity, intent, null);
                            }
                        }
                    } else {
                        EffectInfo effectInfo = trackData.getMEffectInfo();
                        if (effectInfo != null) {
                            // A plugin is created for the effect; if it reports no parameters,
                            // nothing opens.
                            EffectPlugin effect = EffectFactory.createEffect(model.getApp(), effectInfo);
                            if (effect.hasParams()) {
                                // Effects that supply their own dialog view are edited in an alert
                                // dialog titled with the name of parameter 0. Apply hands the
                                // model, plugin, view and track to EffectApplyListener.
                                if (effect.hasParamsDlgView()) {
                                    View paramsView = effect.getParamsDlgView(activity, effectInfo);
                                    // A null view from the plugin throws here, before any dialog
                                    // is built.
                                    Objects.requireNonNull(paramsView);
                                    new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppThemeDialog)).setTitle(effect.getParamName(model.getApp(), 0)).setView(paramsView).setNegativeButton(R.string.dialog_cancel, null).setPositiveButton(R.string.dialog_apply, new EffectApplyListener(model, effect, paramsView, trackData)).setCancelable(false).create().show();
                                } else {
                                    // Otherwise the full parameter screen opens, but only when
                                    // both a project and a timeline exist; if either is missing
                                    // nothing happens.
                                    Project project = model.mProject;
                                    if (project != null) {
                                        TrackTimeline timelineView3 = model.timeline;
                                        if (timelineView3 != null) {
                                            Integer width = project.mData.getMSettings().getMVideoWidth();
                                            // Missing video width or height defaults to 1.
                                            float videoWidth = width == null ? 1.0f : width.intValue();
                                            Integer height = project.mData.getMSettings().getMVideoHeight();
                                            float videoHeight = height == null ? 1.0f : height.intValue();
                                            TrackTimeline timelineView4 = model.timeline;
                                            long cursor2 = timelineView4 == null ? 0L : timelineView4.getCursor();
                                            // The offset is the cursor relative to the track
                                            // start, or 0 when the cursor lies outside the track;
                                            // unlike the media case no crop is added. For example,
                                            // a track at 3000 with the cursor at 3500 gives 500.
                                            long offset = (cursor2 < trackData.getMPosition() || cursor2 > trackData.getMPosition() + trackData.getMDuration()) ? 0L : cursor2 - trackData.getMPosition();
                                            float zoom = timelineView3.getZoom();
                                            String path = project.mPath;
                                            boolean demo = project.mReadOnly;
                                            Intent intent2 = new Intent(activity, EffectParamsActivity.class);
                                            intent2.putExtra("EXTRA_PATH", path);
                                            intent2.putExtra("EXTRA_DEMO", demo);
                                            intent2.putExtra("EXTRA_WIDTH", videoWidth);
                                            intent2.putExtra("EXTRA_HEIGHT", videoHeight);
                                            intent2.putExtra("EXTRA_POS", offset);
                                            intent2.putExtra("EXTRA_ZOOM", zoom);
                                            Bundle bundle2 = new Bundle(TrackData.class.getClassLoader());
                                            bundle2.putParcelable("EXTRA_DATA", trackData);
                                            intent2.putExtra("EXTRA_BUNDLE_EXTRA_DATA", bundle2);
                                            // Request code 1003 marks the parameter screen's
                                            // result.
                                            UiHelper.viewAnimator.startWithSharedElements(activity, intent2, 1003);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                return;
            }
            case 9: {
                // Any payload only forces the project view to redraw.
                ProjectActivity activity = this.activity;
                ((ProjectView) activity.findCachedView(R.id.project_view)).invalidate();
                return;
            }
            case 10: {
                ProjectActivity activity = this.activity;
                Intent intent3 = (Intent) obj;
                // A null intent is ignored; for a non-null one, importPicked is reset to null
                // before the selection is processed.
                if (intent3 == null) {
                    return;
                }
                ((EditorFragment) activity.getViewModel()).importPicked.setValue(null);
                EditorFragment model = (EditorFragment) activity.getViewModel();
                ProjectView project_view = (ProjectView) activity.findCachedView(R.id.project_view);
                TrackData lastVisible = project_view.getLastVisible();
                // The first new effect is anchored to the last visible track, or to no track when
                // none is visible.
                Long trackId = lastVisible == null ? null : lastVisible.getMTrackId();
                // The visible time span is passed to addEffect; for example, a view from 2000 to
                // 8000 gives 6000.
                long viewTime = project_view.getViewTimeR() - project_view.getViewTimeL();
                ArrayList parcelableArrayListExtra = intent3.getParcelableArrayListExtra("STATE_SELECTION");
                if (parcelableArrayListExtra != null) {
                    Iterator it = parcelableArrayListExtra.iterator();
                    while (it.hasNext()) {
                        EffectAddActivity.Effect effect = (EffectAddActivity.Effect) it.next();
                        // Group and effect ids are read as Number and narrowed to int.
                        int groupId = ((Number) effect.groupId).intValue();
                        int effectId = ((Number) effect.effectId).intValue();
                        TrackTimeline timelineView5 = model.timeline;
                        // Each new effect is placed after the previously added one
                        if (timelineView5 != null) {
                            trackId = timelineView5.addEffect(model.getApp(), groupId, effectId, viewTime, trackId).getMTrackId();
                        } else {
                            // Without a timeline no effect is added and the anchor is dropped.
                            trackId = null;
                        }
                    }
                }
                // These three calls run in this order even when the selection extra is missing.
                model.refreshState();
                model.startPreview();
                model.scheduleDelayed(project_view, null);
                return;
            }
            // The Integer payload is unboxed but unused, so null throws. observersDetached depends
            // only on whether nativeAd.getValue() returns null.
            default: {
                ProjectActivity activity = this.activity;
                Integer num = (Integer) obj;
                num.intValue();
                activity.observersDetached = ((EditorFragment) activity.getViewModel()).nativeAd.getValue() == null;
                // Unlike kinds 0 and 2, the controls are refreshed with false.
                activity.updateControls(false);
                return;
            }
        }
    }
}
