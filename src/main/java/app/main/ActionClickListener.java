/*
 * Handles a click in one of two ways, picked by kind; each constructor fixes kind and the types
 * that target and arg are cast back to. Kind 0 passes a project entity to the project list
 * adapter's listener. Kind 1 dismisses a bottom sheet and closes the gaps between the editor
 * timeline's track ranges so they sit end to end. It then moves the cursor back by the gaps that
 * lay before it, seeks the editor to the new cursor, refreshes its state and restarts preview.
 */
package app.main;

import android.util.Range;
import android.view.View;

import app.editor.EditorFragment;
import app.editor.RangeLowerComparator;
import app.editor.TrackTimeline;

import kotlin.collections.CollectionsKt;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;
  public final Object arg;

  public ActionClickListener(ProjectListAdapter target, ProjectEntity arg) {
      this.kind = 0;
      this.target = target;
      this.arg = arg;
  }

  public ActionClickListener(EditorFragment target, BottomSheetDialog arg) {
      this.kind = 1;
      this.target = target;
      this.arg = arg;
  }

    @Override
    public final void onClick(final View view) {
        int i = this.kind;
        if (i == 0) {
            final ProjectListAdapter target = (ProjectListAdapter) this.target;
            final ProjectEntity arg = (ProjectEntity) this.arg;
            target.listener.onEntityClick(arg);
        } else if (i == 1) {
            final EditorFragment target2 = (EditorFragment) this.target;
            final BottomSheetDialog arg2 = (BottomSheetDialog) this.arg;
            arg2.dismiss();
            final TrackTimeline timeline = target2.timeline;
            if (timeline != null) {
                final RangeLowerComparator rangeComparator = new RangeLowerComparator();
                // Sorting by lower bound makes the first two entries of the copy neighbours on the
                // timeline. The copy is mutable so the loop can drop its head each pass until one
                // range is left.
                final List<Range> sortedRanges = CollectionsKt.sortedWith(timeline.getTrackRanges(), rangeComparator);
                final ArrayList<Range> list = new ArrayList<>(sortedRanges);
                // Closes the gaps between consecutive ranges and moves the cursor along with them.
                long shift = 0L;
                long cursorShift = 0L;
                while (list.size() > 1) {
                    final Range range = list.get(0);
                    final Range range2 = list.get(1);
                    // Gaps are measured on the original bounds and summed, so each range moves
                    // left by all gaps before it. For [0,10], [15,20], [30,40] the shift is 5 then
                    // 15, which leaves the last range at [15,25].
                    shift += ((Number)range2.getLower()).longValue() - ((Number)range.getUpper()).longValue();
                    timeline.shiftTracks(-shift, ((Number)range2.getLower()).longValue(), ((Number)range2.getUpper()).longValue());
                    long newCursorShift = cursorShift;
                    // The cursor is not moved inside the loop, so it is compared with original
                    // positions. In the example above, a cursor at 32 gains 5 and then 10, and
                    // ends at 17.
                    if (timeline.getCursor() >= ((Number)range2.getLower()).longValue()) {
                        newCursorShift = cursorShift + (((Number)range2.getLower()).longValue() - ((Number)range.getUpper()).longValue());
                    }
                    list.remove(0);
                    cursorShift = newCursorShift;
                }
                timeline.moveCursorBy(-cursorShift);
                timeline.invalidate();
                target2.seekTo(timeline.getCursor());
                target2.refreshState();
                target2.startPreview();
            }
        }
    }
}
