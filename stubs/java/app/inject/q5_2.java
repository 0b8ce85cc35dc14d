// Stands in for protobuf's ByteString as copied into the measurement SDK (obfuscated q5_2), over the
// real com.google.protobuf.ByteString: i() = size(), e(index) = byteAt(index).
package app.inject;

import com.google.protobuf.ByteString;

public final class q5_2 {
    private final ByteString bytes;

    public q5_2(ByteString bytes) {
        this.bytes = bytes;
    }

    public int i() {
        return bytes.size();
    }

    public int e(int index) {
        return bytes.byteAt(index);
    }
}
