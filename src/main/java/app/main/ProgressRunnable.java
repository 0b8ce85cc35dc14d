/*
 * Performs one small action chosen by kind, with target cast to the type its constructor took. The
 * actions are hiding a project row's progress bar (0), cancelling a thumbnail renderer's pass (1),
 * hiding a view's thumbnail_progress bar (2), releasing a WaitFlag (3) or invoking a Kotlin
 * function (4).
 */
package app.main;

import android.view.View;
import android.widget.ProgressBar;

import app.editor.ThumbnailRenderer;
import app.project.settings.ProjectSettingsOtherFragment;

import io.reactivex.functions.Action;

import com.SolsaBex.APP2.R;

import kotlin.jvm.functions.Function0;

import sync.WaitFlag;

public final class ProgressRunnable implements Action {
  public final int kind;
  public final Object target;

  public ProgressRunnable(ProjectListAdapter.ProjectViewHolder target) {
      this.kind = 0;
      this.target = target;
  }

  public ProgressRunnable(WaitFlag target) {
      this.kind = 3;
      this.target = target;
  }

  public ProgressRunnable(Function0 target) {
      this.kind = 4;
      this.target = target;
  }

  public ProgressRunnable(View target) {
      this.kind = 2;
      this.target = target;
  }

  public ProgressRunnable(ThumbnailRenderer target) {
      this.kind = 1;
      this.target = target;
  }

    @Override
    public final void run() {
        final int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                ((ThumbnailRenderer)this.target).pass.setCancelled(true);
            }
            else if (kind != 2) {
                // Any kind not in 0 to 3 reaches this call, so target must be a Function0 for
                // those.
                if (kind != 3) {
                    ((Function0)this.target).invoke();
                    return;
                }
                final WaitFlag waitFlag = (WaitFlag)this.target;
                // done is written and notifyAll is called inside lock's monitor, as notifyAll
                // requires. A thread that waits on lock and rechecks done under it sees the
                // change.
                synchronized (waitFlag.lock) {
                    waitFlag.done = true;
                    waitFlag.lock.notifyAll();
                }
                return;
            }
            else {
                final View view = (View)this.target;
                final int flags = ProjectSettingsOtherFragment.NO_FLAGS;
                final View[] elements = { (ProgressBar)view.findViewById(R.id.thumbnail_progress) };
                int i = 0;
                while (i < 1) {
                    final View view2 = elements[i];
                    ++i;
                    if (view2 != null) {
                        // INVISIBLE, so the bar keeps its layout space; the null
                        // check covers a layout without that id.
                        view2.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        else {
            final ProjectListAdapter.ProjectViewHolder projectViewHolder = (ProjectListAdapter.ProjectViewHolder)this.target;
            // The same hiding step as kind 2, but for the row's progress view instead of
            // thumbnail_progress.
            final View[] elements2 = { (ProgressBar)projectViewHolder.itemView.findViewById(R.id.progress) };
            int j = 0;
            while (j < 1) {
                final View view3 = elements2[j];
                ++j;
                if (view3 != null) {
                    view3.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
