// Stands in for protobuf-lite's Internal.EnumVerifier under the name the copied verifiers implement.
package app.face;

import com.google.protobuf.Internal;

/** Says whether a wire number names a known enum value (isInRange, from Internal.EnumVerifier). */
public interface ValueVerifier extends Internal.EnumVerifier {
}
