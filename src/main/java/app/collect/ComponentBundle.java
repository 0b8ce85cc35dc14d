/*
 * Snapshot of a ComponentBuilder's five parts, each cast to its concrete type at construction, so
 * a builder field of the wrong type throws ClassCastException there.
 */
package app.collect;

import app.builder.ComponentBuilder;

public final class ComponentBundle {
    public final Metadata metadata;
    public final Header header;
    public final Body body;
    public final ModelConfig settings;
    public final Options options;

    public ComponentBundle(ComponentBuilder builder) {
        this.metadata = (Metadata) builder.metadata;
        this.header = (Header) builder.header;
        this.body = (Body) builder.body;
        this.settings = (ModelConfig) builder.settings;
        this.options = (Options) builder.options;
    }

}
