// Stands in for ML Kit's cleaner thread body (mlkit common): takes each collected reference off the
// queue and cleans it, until no tracked reference is left.
package app.common;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class CleanerLoop implements Runnable {
    private final ReferenceQueue<Object> queue;
    private final Set<TrackedReference> references;

    public CleanerLoop(ReferenceQueue<Object> queue, Set<TrackedReference> references) {
        this.queue = queue;
        this.references = references;
    }

    @Override
    public void run() {
        while (!references.isEmpty()) {
            try {
                ((TrackedReference) queue.remove()).clean();
            } catch (InterruptedException ignored) {
                // keep waiting, as the ML Kit cleaner does
            }
        }
    }
}
