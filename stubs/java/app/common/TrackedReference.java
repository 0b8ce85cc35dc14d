// Stands in for ML Kit's Cleaner reference (mlkit common): when its referent is collected, clean()
// runs the cleanup once and drops the reference from the cleaner's set.
package app.common;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class TrackedReference extends PhantomReference<Object> {
    private final Set<TrackedReference> references;
    private final Runnable cleanup;

    public TrackedReference(Object referent, ReferenceQueue<Object> queue, Set<TrackedReference> references,
                            Runnable cleanup) {
        super(referent, queue);
        this.references = references;
        this.cleanup = cleanup;
    }

    /** Runs the cleanup unless it has already run. */
    public void clean() {
        if (references.remove(this)) {
            clear();
            cleanup.run();
        }
    }
}
