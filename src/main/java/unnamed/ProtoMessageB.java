package unnamed;

public final class ProtoMessageB extends AbstractMessage
    implements MessageOrBuilder {
  ProtoMessageB(byte bytes[]) {
    super(MessageB.DEFAULT_INSTANCE);
  }
}
