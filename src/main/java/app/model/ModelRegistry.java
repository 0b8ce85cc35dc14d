/*
 * Builds a lookup from each RemoteModel subclass to the provider that supplies it. The map is
 * filled once, in the constructor, from a set of class-provider bindings.
 */
package app.model;

import androidx.annotation.RecentlyNonNull;

import javax.inject.Provider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ModelRegistry {

  public final Map<Class<? extends RemoteModel>, Provider<Object>> factories = new HashMap<>();

  public ModelRegistry(@RecentlyNonNull Set<ModelBinding> modelBindings) {
    for (ModelBinding modelBinding : modelBindings) {
      // If two bindings name the same class, the one iterated later replaces the earlier one.
      factories.put(modelBinding.modelClass, modelBinding.factory);
    }
  }

public static class ModelBinding {

  public final Class<? extends RemoteModel> modelClass;
  public final Provider<Object> factory;

  public <RemoteT extends RemoteModel> ModelBinding(
          @RecentlyNonNull Class<RemoteT> modelClass, @RecentlyNonNull Provider<Object> factory) {
    this.modelClass = modelClass;
    this.factory = factory;
  }
}
}
