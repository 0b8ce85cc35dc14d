/*
 * Immutable value object that copies six detector options out of a DetectorOptionsBuilder. equals
 * compares those six fields one by one, and hashCode is built from the same six, so configs that
 * are equal also hash alike and can serve as map keys.
 */
package app.face;

import common.Equality;
import options.DetectorOptionsBuilder;

import java.util.Arrays;

public final class ModelConfig {
   public final ModeOption modeOption;
   public final TypeOption typeOption;
   public final KindOption kindOption;
   public final LevelOption levelOption;
   public final Boolean enabled;
   public final Float threshold;

   public ModelConfig(DetectorOptionsBuilder builder) {
      // Each builder value is cast to its option type, so a builder holding a value of the wrong
      // type fails here with ClassCastException.
      this.modeOption = (ModeOption)builder.modeOption;
      this.typeOption = (TypeOption)builder.typeOption;
      this.kindOption = (KindOption)builder.kindOption;
      this.levelOption = (LevelOption)builder.levelOption;
      this.enabled = (Boolean)builder.enabled;
      this.threshold = (Float)builder.threshold;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof ModelConfig)) {
         return false;
      } else {
         ModelConfig config = (ModelConfig)other;
         return Equality.equal(this.modeOption, config.modeOption)
            && Equality.equal(this.typeOption, config.typeOption)
            && Equality.equal(this.kindOption, config.kindOption)
            && Equality.equal(this.levelOption, config.levelOption)
            && Equality.equal(this.enabled, config.enabled)
            && Equality.equal(this.threshold, config.threshold);
      }
   }

   @Override
   public final int hashCode() {
      // Arrays.hashCode folds the six values as 31*h plus each element's hash, with null elements
      // counted as 0.
      Object[] values = new Object[]{this.modeOption, this.typeOption, this.kindOption, this.levelOption, this.enabled, this.threshold};
      return Arrays.hashCode(values);
   }
}
