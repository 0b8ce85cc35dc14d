// Stands in for the Objects.ToStringHelper copy ML Kit uses (app.model.RemoteModel): builds
// "Name{key=value, ...}" through Guava's MoreObjects.ToStringHelper.
package text;

import com.google.common.base.MoreObjects;

public final class ToStringHelper {
    private final MoreObjects.ToStringHelper helper;

    public ToStringHelper(String className) {
        helper = MoreObjects.toStringHelper(className);
    }

    public ToStringHelper add(String name, Object value) {
        helper.add(name, value);
        return this;
    }

    @Override
    public String toString() {
        return helper.toString();
    }
}
