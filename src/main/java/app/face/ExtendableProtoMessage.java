package app.face;

public abstract class ExtendableProtoMessage<
    MessageType extends ExtendableProtoMessage<MessageType, BuilderType>,
    BuilderType extends ExtendableMessageBuilder>
    extends ProtoLiteMessage<MessageType, BuilderType>
    implements ProtoMessageOrBuilder {

  public ExtensionFieldSet<ExtensionInfo> extensions = ExtensionFieldSet.DEFAULT;

  /** Returns this message's extensions, cloning them first if they are immutable. */
  public final ExtensionFieldSet<ExtensionInfo> getMutableExtensions() {
    if (extensions.immutable) {
      extensions = extensions.clone();
    }
    return extensions;
  }
}
