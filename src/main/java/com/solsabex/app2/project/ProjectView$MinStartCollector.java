/*
 * Finds the earliest item start as forEachItem hands each item to invoke, keeping it in the shared
 * minStart ref, which stays null when no item is visited; starts 500, 200, 300 leave 200, and an
 * equal start never replaces the stored value.
 */
package com.solsabex.app2.project;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import app.editor.TrackItem;

public final class ProjectView$MinStartCollector extends Lambda implements Function1 {
    public final Ref.ObjectRef<Long> minStart;

    public ProjectView$MinStartCollector(Ref.ObjectRef<Long> minStart) {
        super(1);
        this.minStart = minStart;
    }

    @Override
    public Object invoke(Object it) {
        var item = (TrackItem) it;
        Object obj = minStart.element;
        if (obj != null) {
            if (!(((Number) obj).longValue() > item.getStartTime())) {
                return Unit.INSTANCE;
            }
        }
        minStart.element = Long.valueOf(item.getStartTime());
        return Unit.INSTANCE;
    }
}
