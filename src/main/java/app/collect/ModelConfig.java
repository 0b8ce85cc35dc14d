/*
 * Holds the three model parts taken from a ModelBuilder, each cast to its concrete type on
 * construction.
 */
package app.collect;

public final class ModelConfig {
    public final ModelPrimary primary;
    public final ModelSecondary secondary;
    public final ModelTertiary tertiary;

    public ModelConfig(ModelBuilder builder) {
        this.primary = (ModelPrimary) builder.primary;
        this.secondary = (ModelSecondary) builder.secondary;
        this.tertiary = (ModelTertiary) builder.tertiary;
    }

}
