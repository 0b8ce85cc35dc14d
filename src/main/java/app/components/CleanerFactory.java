/*
 * Builds the cleaner component for the container. The tracked reference to the cleaner is built
 * with the cleaner's own queue and reference set and then added to that set. The loop thread gets
 * those same two objects, so the cleaner, the reference and the loop all share one queue and one
 * set.
 */
package app.components;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

import app.common.Cleaner;
import app.common.CleanerLoop;
import app.common.EmptyCleanup;
import app.common.TrackedReference;
import app.di.ComponentContainer;
import app.di.ComponentFactory;

/**
 * Creates the cleaner, registers a reference to the cleaner itself and starts
 * the daemon thread that works through its reference queue.
 */
public final class CleanerFactory implements ComponentFactory {
	public static final CleanerFactory INSTANCE = new CleanerFactory();
	
	@Override
	public Object create(ComponentContainer container) {
		Cleaner manager = new Cleaner();
		
		EmptyCleanup cleanup = EmptyCleanup.INSTANCE;
		TrackedReference reference = new TrackedReference(manager, manager.queue, manager.references, cleanup);
		manager.references.add(reference);
		
		ReferenceQueue<Object> referenceQueue = manager.queue;
		Set<TrackedReference> removeSet = manager.references;
		
		CleanerLoop cRunnable = new CleanerLoop(referenceQueue, removeSet);
		Thread queueThread = new Thread(cRunnable, "MlKitCleaner");
		// As a daemon, the loop thread does not keep the JVM running once all other non-daemon
		// threads have ended.
		queueThread.setDaemon(true);
		queueThread.start();
		
		return manager;
	}
}
