/*
 * Hit-tests one point against timeline rows as the provider's forEachItem hands each item to
 * invoke. Rows stack downward, each as tall as the item's zoom and followed by itemSpacing, with
 * rowTop carrying the running top. The first item whose row and time span contain the point, with
 * all bounds inclusive, is stored in result.
 */
package com.solsabex.app2.project;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import app.editor.TrackItem;

public final class ProjectView$ItemHitTester extends Lambda implements Function1 {
    public final Ref.ObjectRef<TrackItem> result;
    public final float pointY;
    public final Ref.FloatRef rowTop;
    public final float pointX;
    public final ProjectView view;

    public ProjectView$ItemHitTester(Ref.ObjectRef<TrackItem> result, float pointY, Ref.FloatRef rowTop, float pointX, ProjectView view) {
        super(1);
        this.result = result;
        this.pointY = pointY;
        this.rowTop = rowTop;
        this.pointX = pointX;
        this.view = view;
    }

    @Override
    public Object invoke(Object it) {
        var item = (TrackItem) it;
        // Once a hit is stored, later items are skipped, so the first match wins.
        if (result.element != null)
            return Unit.INSTANCE;
        float zoom = item.getZoom();
        if (pointY >= rowTop.element &&
                pointY <= rowTop.element + zoom &&
                pointX >= item.getStartTime() &&
                pointX <= item.getStartTime() + item.getDuration()) {
            result.element = item;
        }
        rowTop.element += zoom + view.itemSpacing;
        return Unit.INSTANCE;
    }
}
