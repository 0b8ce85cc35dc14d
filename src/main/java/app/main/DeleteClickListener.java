/*
 * Handles the confirm click of one of two dialogs, picked by the kind its constructor sets. For a
 * project list entry, it cancels the entry's render job if there is one and refreshes the list.
 * For an editor track, it removes the track from the timeline and the project, then restarts the
 * preview at the cursor.
 */
package app.main;

import android.content.DialogInterface;

import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.TrackData;
import com.solsabex.app2.main.MainActivity;

import base.BaseActivity;
import app.export.ExportTask;
import app.editor.EditorFragment;
import app.editor.TrackTimeline;

public final class DeleteClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object owner;
    public final Object item;

    public DeleteClickListener(MainActivity mainActivity, ProjectEntity projectEntity) {
        this.kind = 0;
        this.owner = mainActivity;
        this.item = projectEntity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                BaseActivity activity = (MainActivity) this.owner;
                ProjectEntity entity = (ProjectEntity) this.item;
                // A project with no export running has a null job, and then only the refresh
                // happens.
                ExportTask job = entity.renderJob;
                if (job != null) {
                    job.cancel();
                }
                ((ProjectListViewModel) activity.getViewModel()).refresh();
                return;
            }
            default: {
                EditorFragment fragment = (EditorFragment) this.owner;
                TrackData data = (TrackData) this.item;
                TrackTimeline timeline = fragment.timeline;
                // When the editor has no timeline, the click does nothing.
                if (timeline != null) {
                    long trackId = data.getMTrackId();
                    // The timeline map, track order and track items change together under the
                    // timeline's lock, so other code holding that lock never sees them out of
                    // step.
                    synchronized (timeline.lock) {
                        timeline.trackMap.remove(Long.valueOf(trackId));
                        Project project = timeline.project;
                        project.mData.getMTrackOrder().remove(Long.valueOf(trackId));
                        project.mData.getMTrackItems().remove(Long.valueOf(trackId));
                        // The preview belongs to the tracks, so it goes with the last one
                        if (project.mData.getMTrackItems().isEmpty()) {
                            project.mData.setMPreview(null);
                        }
                        // These calls run after the removal and while the lock is still held, so
                        // they work on the shortened track list.
                        timeline.shiftToStart();
                        timeline.invalidate();
                        timeline.moveCursorBy(0L);
                    }
                    // Seeking, state refresh and preview start run after the lock is released,
                    // using the cursor as moveCursorBy left it.
                    fragment.seekTo(timeline.getCursor());
                    fragment.refreshState();
                    fragment.startPreview();
                }
                return;
            }
        }
    }

    public DeleteClickListener(EditorFragment editorFragment, TrackData trackData) {
        this.kind = 1;
        this.owner = editorFragment;
        this.item = trackData;
    }
}
