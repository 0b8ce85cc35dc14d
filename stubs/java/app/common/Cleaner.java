// Stands in for ML Kit's Cleaner (mlkit common): objects are tracked by phantom references on
// `queue`; `references` keeps each reference reachable until its cleanup has run.
package app.common;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Cleaner {
    public final ReferenceQueue<Object> queue = new ReferenceQueue<>();
    public final Set<TrackedReference> references = Collections.synchronizedSet(new HashSet<>());
}
