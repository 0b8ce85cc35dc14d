/*
 * Container factory that gathers every ModelBinding the container offers as one set and builds a
 * ModelRegistry from it. The set is passed on as a raw type.
 */
package app.components;

import java.util.Set;

import app.model.ModelRegistry;
import app.model.ModelRegistry.ModelBinding;
import app.di.ComponentContainer;
import app.di.ComponentFactory;

public final class SetProviderFactory implements ComponentFactory {
	public static final SetProviderFactory INSTANCE = new SetProviderFactory();
	
	@Override public Object create(ComponentContainer container) {
		Set providers = container.setOf(ModelBinding.class);
		return new ModelRegistry(providers);
	}
}
