/*
 * Builds and caches one Schema per message class, shared through INSTANCE. On the first lookup for
 * a class, the reflective factory's info provider gives the class's MessageInfo. Schema parts are
 * then chosen by two facts: whether the class extends MessageLiteBase (lite) and whether its info
 * marks it as a message set. Later lookups return the cached schema, and putIfAbsent makes
 * concurrent first lookups agree on one instance.
 */
package app.face;

import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();

    public final SchemaFactory factory;
    /**
     * Keyed by message class; schemaFor adds entries with putIfAbsent.
     */
    public final ConcurrentMap<Class<?>, Schema<?>> schemaCache = new ConcurrentHashMap<>();

    public SchemaRegistry() {
        this.factory = new ReflectiveSchemaFactory();
    }

    public <T> Schema<T> schemaFor(Class<T> cls) {
        // Makes sure Charsets is initialized before any lookup.
        Charset charset = Charsets.UTF_8;
        Objects.requireNonNull(cls, "messageType");
        Schema schema = schemaCache.get(cls);
        if (schema == null) {
            ReflectiveSchemaFactory reflectiveFactory = (ReflectiveSchemaFactory) factory;
            Objects.requireNonNull(reflectiveFactory);
            // A non-lite class must be assignable to SchemaSupport.generatedMessageClass. When
            // that class is null, the check is skipped and the class is accepted.
            if (!MessageLiteBase.class.isAssignableFrom(cls)) {
                Class<?> guardedClass = SchemaSupport.generatedMessageClass;
                if (guardedClass != null && !guardedClass.isAssignableFrom(cls)) {
                    throw new IllegalArgumentException("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                }
            }
            MessageInfo messageInfo = reflectiveFactory.infoProvider.messageInfoFor(cls);
            boolean isMessageSet = messageInfo.isMessageSet();
            boolean isLite = MessageLiteBase.class.isAssignableFrom(cls);
            // Message-set classes get an ExtensionMessageSchema built around their default
            // instance. The full variant throws IllegalStateException when the full extension
            // handler is null.
            if (isMessageSet) {
                if (isLite) {
                    FieldType fieldType = SchemaSupport.liteFields;
                    ExtensionHandler extension = ExtensionHandlers.LITE_SCHEMA;
                    schema = new ExtensionMessageSchema<>(fieldType, extension, messageInfo.getDefaultInstance());
                } else {
                    FieldType fieldType = SchemaSupport.fullFields;
                    ExtensionHandler extension = ExtensionHandlers.FULL_SCHEMA;
                    if (extension == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    schema = new ExtensionMessageSchema<>(fieldType, extension, messageInfo.getDefaultInstance());
                }
            } else {
                ExtensionHandler extension = null;
                FieldAccessorSource accessorSource;
                FieldAccessor accessor;
                FieldType fieldType;
                MessageInfoFactory messageInfoFactory;
                // Lite classes always use the SAFE accessor and lite field types, and only syntax
                // value 1 gets an extension handler. Full classes use the UNSAFE accessor. For
                // them, syntax 1 requires the full handler, and other syntax values get field
                // types without extensions and a null handler.
                if (isLite) {
                    if (messageInfo.getSyntax() == 1) {
                        accessorSource = FieldAccessorHolder.LITE;
                        accessor = FieldAccessor.SAFE;
                        fieldType = SchemaSupport.liteFields;
                        extension = ExtensionHandlers.LITE_SCHEMA;
                    } else {
                        accessorSource = FieldAccessorHolder.LITE;
                        accessor = FieldAccessor.SAFE;
                        fieldType = SchemaSupport.liteFields;
                    }
                    messageInfoFactory = MessageInfoFactoryHolder.LITE;
                } else if (messageInfo.getSyntax() == 1) {
                    accessorSource = FieldAccessorHolder.FULL;
                    accessor = FieldAccessor.UNSAFE;
                    fieldType = SchemaSupport.fullFields;
                    extension = ExtensionHandlers.FULL_SCHEMA;
                    if (extension == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    messageInfoFactory = MessageInfoFactoryHolder.FULL;
                } else {
                    accessorSource = FieldAccessorHolder.FULL;
                    accessor = FieldAccessor.UNSAFE;
                    fieldType = SchemaSupport.fullFieldsWithoutExtensions;
                    messageInfoFactory = MessageInfoFactoryHolder.FULL;
                }
                schema = SchemaBuilder.create(messageInfo, accessorSource, accessor, fieldType, extension, messageInfoFactory);
            }
            // If another thread cached a schema for this class first, that one is returned and the
            // one just built is dropped, so every caller gets the same instance.
            Schema<?> existing = schemaCache.putIfAbsent(cls, schema);
            if (existing != null) {
                return (Schema<T>) existing;
            }
        }
        return schema;
    }
}
