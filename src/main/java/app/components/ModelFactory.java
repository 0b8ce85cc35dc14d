/*
 * Container factory that builds a FirelogEventSender around the container's i_2 component, which
 * it fetches directly with get rather than through a provider.
 */
package app.components;

import app.logging.FirelogEventSender;
import x7.i_2;
import app.di.ComponentContainer;
import app.di.ComponentFactory;

public final class ModelFactory implements ComponentFactory {
	public static final ModelFactory INSTANCE = new ModelFactory();
	
	@Override
	public Object create(ComponentContainer container) {
		return new FirelogEventSender(container.get(i_2.class));
	}
}
