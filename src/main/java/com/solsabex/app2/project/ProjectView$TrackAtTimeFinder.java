/*
 * Finds the track under a given time among the rows visible in the view, stacking rows as tall as
 * each item's zoom plus itemSpacing while forEachItem feeds items to invoke. A row counts when its
 * bottom lies below scrollY and within the view height of it, and the time falls in the half-open
 * span from start to start plus duration; each later match overwrites result, so the last one
 * wins.
 */
package com.solsabex.app2.project;

import com.solsabex.app2.core.TrackData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import app.editor.TrackItem;

public final class ProjectView$TrackAtTimeFinder extends Lambda implements Function1 {
    public final Ref.FloatRef rowTop;
    public final ProjectView view;
    public final long time;
    public final Ref.ObjectRef<TrackData> result;

    public ProjectView$TrackAtTimeFinder(Ref.FloatRef rowTop, ProjectView view, long time, Ref.ObjectRef<TrackData> result) {
        super(1);
        this.rowTop = rowTop;
        this.view = view;
        this.time = time;
        this.result = result;
    }

    @Override
    public Object invoke(Object it) {
        var item = (TrackItem) it;
        float zoom = item.getZoom();
        if (rowTop.element + zoom > view.scrollY &&
                (rowTop.element + zoom) - view.scrollY <= view.getHeight() &&
                item.getStartTime() <= time &&
                time < item.getStartTime() + item.getDuration()) {
            result.element = item.getTrackData();
        }
        rowTop.element += zoom + view.itemSpacing;
        return Unit.INSTANCE;
    }
}
