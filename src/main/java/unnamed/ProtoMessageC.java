package unnamed;

public final class ProtoMessageC extends AbstractMessage
    implements MessageOrBuilder {
  ProtoMessageC(byte bytes[]) {
    super(Payload.DEFAULT_INSTANCE);
  }
}
