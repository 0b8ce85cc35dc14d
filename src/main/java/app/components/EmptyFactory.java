/*
 * Container factory that builds a new SharedResource on each create call and takes nothing from
 * the container.
 */
package app.components;

import app.common.SharedResource;
import app.di.ComponentContainer;
import app.di.ComponentFactory;

public final class EmptyFactory implements ComponentFactory {
	public static final EmptyFactory INSTANCE = new EmptyFactory();
	
	@Override public Object create(ComponentContainer container) {
		return new SharedResource();
	}
}
