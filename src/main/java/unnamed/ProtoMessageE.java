package unnamed;

public final class ProtoMessageE extends AbstractMessage
    implements MessageOrBuilder {
  ProtoMessageE(byte bytes[]) {
    super(MessageE.DEFAULT_INSTANCE);
  }
}
