// Stands in for Firebase's ComponentFactory (firebase-components): builds one component from the
// container's other components.
package app.di;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
