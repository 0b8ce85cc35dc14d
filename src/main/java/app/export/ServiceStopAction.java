/*
 * An RxJava Action bound to a RenderService and a start id.
 */
package app.export;

import com.solsabex.app2.render.RenderService;

import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;

// Forgets the render started with the given id and stops the service for that id.
public final class ServiceStopAction implements Action {
   public final RenderService service;
   public final int startId;

   public ServiceStopAction(RenderService service, int startId) {
      this.service = service;
      this.startId = startId;
   }

   @Override
   public final void run() {
      RenderService service = this.service;
      int startId = this.startId;
      int flagsNone = RenderService.FLAGS_NONE;
      Intrinsics.checkNotNullParameter(service, "this$0");
      // The map removal holds the service lock, so it does not interleave with other code that
      // locks on the same object.
      synchronized (service.lock) {
         service.renderersById.remove(startId);
      }
      // stopSelf(int) stops the service only if startId is its most recent start request, so a
      // later start keeps it running.
      service.stopSelf(startId);
   }
}
