package app.components;

import app.logging.FirelogEventSender;
import app.common.ComponentRuntime;
import app.di.ComponentContainer;
import app.di.ComponentFactory;

public final class ModelFactory implements ComponentFactory {
	public static final ModelFactory INSTANCE = new ModelFactory();
	
	@Override
	public Object create(ComponentContainer container) {
		// Builds a new FirelogEventSender over the container's ComponentRuntime on every call.
		return new FirelogEventSender(container.get(ComponentRuntime.class));
	}
}
