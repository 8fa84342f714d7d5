/*
 * A protobuf-lite style generated message with a payload, a status and a repeated ResultItem
 * field. dispatchMessage, numbered from 1, returns a fixed initialization byte, the schema info, a
 * new instance, a builder, the default instance or a lazily created parser.
 */
package unnamed;

public final class ResponseMessage2 extends GeneratedMessageBase implements LiteMessageOrBuilder {
  private static volatile MessageParser messageClassCache;
  static final ResponseMessage2 defaultInstance = new ResponseMessage2();
  // Field names are resolved reflectively by the message schema.
  private int zzb;
  private ResultPayload zze;
  private ResultStatus zzf;
  private RandomAccessMarker zzg = GeneratedMessageBase.emptyList();

  static {
    GeneratedMessageBase.registerDefaultInstance(ResponseMessage2.class, defaultInstance);
  }

  private ResponseMessage2() {
  }

  @Override
  protected final Object dispatchMessage(int method, Object arg1, Object arg2) {
    switch(method - 1) {
      case 0:
        // Always reports 1, with no memoized state.
        return (byte)1;
      case 2:
        Object[] objects = new Object[]{"", "", "", "", ResultItem.class};
        return GeneratedMessageBase.newMessageInfo(defaultInstance, "", objects);
      case 3:
        return new ResponseMessage2();
      case 4:
        return new ResponseMessage2Builder(null);
      case 5:
        return defaultInstance;
      case 6:
        MessageParser parser = messageClassCache;
        if (parser == null) {
          synchronized(ResponseMessage2.class) {
            parser = messageClassCache;
            if (parser == null) {
              parser = new DefaultInstanceParser(defaultInstance);
              messageClassCache = parser;
            }
          }
        }
        return parser;
      default:
        // throw null raises NullPointerException for any method number without a case.
        throw null;
    }
  }
}
