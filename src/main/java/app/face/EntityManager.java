package app.face;

public final class EntityManager extends ProtoMessageBuilder<BuiltMessage, EntityManager> {
  // Starts from the default instance that the kind selects.
  public EntityManager(int kind) {
    super(kind != 1 ? BuiltMessage.getDefaultInstance() : AlternateBuiltMessage.getDefaultInstance());
  }
}
