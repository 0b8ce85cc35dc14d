/*
 * Container factory that creates a ModelBinding keyed by the ModelType class and holding a
 * provider of FirelogEventSender, so the sender is reached through that provider.
 */
package app.components;

import app.logging.FirelogEventSender;
import app.model.ModelRegistry.ModelBinding;
import app.model.ModelType;
import app.di.ComponentContainer;
import app.di.ComponentFactory;

public final class ProviderFactory implements ComponentFactory {
	public static final ProviderFactory INSTANCE = new ProviderFactory();
	
	@Override public Object create(ComponentContainer container) {
		return new ModelBinding(ModelType.class, container.getProvider(FirelogEventSender.class));
	}
}
