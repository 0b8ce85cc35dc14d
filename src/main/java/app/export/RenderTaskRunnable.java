/*
 * Runs one export task as a Kotlin no-argument function. On success the task's frames are
 * completed only if they are still active, the task was not cancelled and the export returned
 * true. On any Throwable the frames are failed under the same active and not-cancelled checks.
 * finish receives true or false depending on which branch ran.
 */
package app.export;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

// Sets up notifications, exports the task's project and reports the outcome.
public final class RenderTaskRunnable extends Lambda implements Function0 {
   public final ExportTask task;
   public final Context context;

   public RenderTaskRunnable(ExportTask task, Context context) {
      super(0);
      this.task = task;
      this.context = context;
   }

   @Override
   public Object invoke() {
      try {
         ExportTask.setupNotifications(this.task, this.context);
         boolean exported = ExportTask.exportProject(this.task, this.context);
         if (this.task.frames.isActive()) {
            ExportTask task = this.task;
            if (!task.cancelled && exported) {
               task.frames.complete();
            }
         }
         // Because finish(true) is inside the try, an exception thrown here or by frames.complete
         // also leads to finish(false).
         this.task.finish(true);
      } catch (Throwable e) {
         if (this.task.frames.isActive()) {
            ExportTask task = this.task;
            if (!task.cancelled) {
               task.frames.fail(e);
            }
         }
         this.task.finish(false);
      }
      return Unit.INSTANCE;
   }
}
