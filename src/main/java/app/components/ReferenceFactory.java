/*
 * Container factory that fetches the Cleaner component from the container and wraps it in a new
 * CleanerHandle on each create call.
 */
package app.components;

import app.common.Cleaner;
import app.common.CleanerHandle;
import app.di.ComponentContainer;
import app.di.ComponentFactory;

public final class ReferenceFactory implements ComponentFactory {
	public static final ReferenceFactory INSTANCE = new ReferenceFactory();
	
	@Override public Object create(ComponentContainer container) {
		return new CleanerHandle(container.get(Cleaner.class));
	}
}
