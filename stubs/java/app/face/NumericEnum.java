// Stands in for protobuf-lite's Internal.EnumLite under the name the copied enums implement.
package app.face;

import com.google.protobuf.Internal;

/** An enum with a wire number (getNumber, from Internal.EnumLite). */
public interface NumericEnum extends Internal.EnumLite {
}
