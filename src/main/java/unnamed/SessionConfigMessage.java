/*
 * A protobuf-lite style generated message holding integer and boolean fields. dispatchMessage,
 * numbered from 1, returns a fixed initialization byte, the schema info, a new instance, a
 * builder, the default instance or a lazily created parser, and throws for any other number.
 */
package unnamed;

public final class SessionConfigMessage extends GeneratedMessageBase implements LiteMessageOrBuilder {
  private static volatile MessageParser PARSER;
  static final SessionConfigMessage DEFAULT_INSTANCE = new SessionConfigMessage();
  // Field names are resolved reflectively by the message schema.
  private int zzb;
  private int zze;
  private int zzf;
  private boolean zzg;
  private boolean zzh;
  private int zzi;
  private int zzj;
  private int zzk;
  private int zzl;

  static {
    GeneratedMessageBase.registerDefaultInstance(SessionConfigMessage.class, DEFAULT_INSTANCE);
  }

  private SessionConfigMessage() {
  }

  @Override
  protected final Object dispatchMessage(int method, Object arg1, Object arg2) {
    switch (method - 1) {
      case 0:
        // Always reports 1; there is no memoized initialization state.
        return (byte) 1;
      case 2:
        Object[] objects = new Object[]{"", "", "", "", "", "", "", "", ""};
        return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objects);
      case 3:
        return new SessionConfigMessage();
      case 4:
        return new SessionConfigMessageBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        MessageParser parser = PARSER;
        if (parser == null) {
          synchronized (SessionConfigMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
              PARSER = parser;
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
