/*
 * Holds three optional metadata parts of a lite protobuf-style message and records which ones are
 * set in bitField0_, with bit 1 for header, 2 for body and 4 for footer. The runtime reaches the
 * class through dispatch. dispatch maps operation codes to a marker value, message info, new
 * instances, builders and the shared default instance that the static block creates and registers.
 */
package app.face;

import java.util.Objects;

public final class MessageConfig extends MessageLiteBase<MessageConfig, EntryIterator> implements MessageLiteView {
    private ModelMetadata header_;
    private ModelMetadata body_;
    private ModelMetadata footer_;
    private int bitField0_;

    public static EntryIterator newBuilder() {
        return (EntryIterator) DEFAULT_INSTANCE.newBuilderForType();
    }

    @Override
    public final Object dispatch(int method, Object a, Object b) {
        // Codes are shifted by one. Code 1 yields the byte 1, and codes 3 to 6 yield the message
        // info, a fresh message, a builder and the default instance. Code 2 and any other value
        // yield null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objectInfo = {"", "", "", "",};
                String info = "";
                return new EncodedMessageInfo(DEFAULT_INSTANCE, info, objectInfo);
            case 3:
                return new MessageConfig();
            case 4:
                return new EntryIterator(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final MessageConfig DEFAULT_INSTANCE;

    static {
        MessageConfig obj = new MessageConfig();
        DEFAULT_INSTANCE = obj;
        // Registering during class initialization lets lookups by MessageConfig.class find this
        // default instance.
        MessageLiteBase.registerDefaultInstance(MessageConfig.class, obj);
    }

    public static MessageConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each setter checks for null before touching the message, so a failed call leaves both field
     * and presence bit unchanged. Setting a field again replaces the value and keeps the bit set.
     */
    public static void setHeader(MessageConfig entry, ModelMetadata metadata) {
        Objects.requireNonNull(metadata);
        entry.header_ = metadata;
        entry.bitField0_ = entry.bitField0_ | 1;
    }

    public static void setBody(MessageConfig entry, ModelMetadata metadata) {
        Objects.requireNonNull(metadata);
        entry.body_ = metadata;
        entry.bitField0_ = entry.bitField0_ | 2;
    }

    public static void setFooter(MessageConfig entry, ModelMetadata metadata) {
        Objects.requireNonNull(metadata);
        entry.footer_ = metadata;
        entry.bitField0_ = entry.bitField0_ | 4;
    }
}
