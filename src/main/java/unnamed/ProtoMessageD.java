package unnamed;

public final class ProtoMessageD extends AbstractMessage
    implements MessageOrBuilder {
  ProtoMessageD(byte bytes[]) {
    super(MessageD.DEFAULT_INSTANCE);
  }
}
