/*
 * Container factory that hands a new SharedResourceHolder a provider for SharedResource taken from
 * the container, not a finished instance.
 */
package app.components;

import app.common.SharedResource;
import app.common.SharedResourceHolder;
import app.di.ComponentContainer;
import app.di.ComponentFactory;

public final class CountFactory implements ComponentFactory {
	public static final CountFactory INSTANCE = new CountFactory();
	
	@Override public Object create(ComponentContainer container) {
		return new SharedResourceHolder(container.getProvider(SharedResource.class));
	}
}
