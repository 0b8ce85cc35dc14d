/*
 * Container factory that builds a RuntimeWrapper around the container's i_2 component, which it
 * fetches directly with get.
 */
package app.components;

import x7.i_2;
import app.di.ComponentContainer;
import app.di.ComponentFactory;
import app.runtime.RuntimeWrapper;

public final class WrapperFactory implements ComponentFactory {
	public static final WrapperFactory INSTANCE = new WrapperFactory();
	
	@Override public Object create(ComponentContainer container) {
		return new RuntimeWrapper(container.get(i_2.class));
	}
}
