/*
 * Base class for remote models whose equality, hash and text form are built from three property
 * slots, all passed as null here.
 */
package app.model;

import androidx.annotation.RecentlyNonNull;

import common.Equality;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Objects;

import types.EffectType;
import text.ToStringHelper;

/** Abstract base class which represents a remote model. */
public abstract class RemoteModel {

  static {
    new EnumMap<>(EffectType.class);
    new EnumMap<>(EffectType.class);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // Once this check passes, any two RemoteModel instances of any subclass compare equal.
    if (!(obj instanceof RemoteModel)) {
      return false;
    }

    Objects.requireNonNull((RemoteModel) obj);

    // The model properties are not kept, so every compared value is null.
    return Equality.equal(null, null)
        && Equality.equal(null, null)
        && Equality.equal(null, null);
  }

  @Override
  public int hashCode() {
    // Every instance gets the same hash, which matches equals treating all instances as equal.
    return Arrays.hashCode(new Object[] {null, null, null});
  }

  @Override
  @RecentlyNonNull
  public String toString() {
    ToStringHelper helper = new ToStringHelper("RemoteModel");
    helper.add("modelName", null);
    helper.add("baseModel", null);
    helper.add("modelType", null);
    return helper.toString();
  }
}
