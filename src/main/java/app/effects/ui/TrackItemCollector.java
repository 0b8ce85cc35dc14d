/*
 * Collects track items for a project through a three-argument Kotlin function: each call looks the
 * track id up in the project's track items and, when found, appends an EffectAnchorSource with the
 * two indices to a list the caller holds by reference. The list is created on the first hit, so
 * the reference stays null when no id resolves.
 */
package app.effects.ui;

import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.TrackData;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Appends an EffectAnchorSource for each track id that resolves in the project, and always returns
 * Unit.INSTANCE.
 */
public final class TrackItemCollector extends Lambda<kotlin.Unit> implements Function3<Long, Integer, Integer, kotlin.Unit> {
    public final Project project;
    /**
     * Shared with the caller, who reads element after the calls; null means no id matched.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef<ArrayList<EffectAnchorSource>> trackItemsOut;

    @Override
    public kotlin.Unit invoke(Long trackId, Integer first, Integer second) {
        int firstIndex = ((Number) first).intValue();
        int secondIndex = ((Number) second).intValue();
        // Null ids and ids missing from the project are skipped without adding anything.
        if (trackId != null) {
            TrackData trackItem = this.project.mData.getMTrackItems().get(trackId.longValue());
            if (trackItem != null) {
                kotlin.jvm.internal.Ref.ObjectRef<ArrayList<EffectAnchorSource>> mutableSink = this.trackItemsOut;
                if (mutableSink.element == null) {
                    mutableSink.element = new ArrayList<>();
                }
                ArrayList<EffectAnchorSource> arrayList = mutableSink.element;
                Intrinsics.checkNotNull(arrayList);
                arrayList.add(new EffectAnchorSource(trackItem, firstIndex, secondIndex));
            }
        }
        return Unit.INSTANCE;
    }

    public TrackItemCollector(Project project, kotlin.jvm.internal.Ref.ObjectRef<ArrayList<EffectAnchorSource>> mutableSink) {
        // Arity 3 matches the three parameters of invoke.
        super(3);
        this.project = project;
        this.trackItemsOut = mutableSink;
    }
}
