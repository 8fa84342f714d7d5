/*
 * A protobuf-lite style generated message whose runtime behavior goes through dispatchMessage. By
 * method number it returns the memoized initialization byte, the schema info, a new instance, an
 * EvChargerProto builder, the shared default instance or a lazily created parser. Any other number
 * stores an initialization flag. The default instance is registered when the class loads.
 */
package unnamed;

public final class ProtoRequestMessage extends GeneratedMessageBase implements LiteMessageOrBuilder {
  private static volatile MessageParser messageClassCache;
  static final ProtoRequestMessage defaultInstance = new ProtoRequestMessage();
  // Field names are resolved reflectively by the message schema.
  private int zzb;
  private int zze;
  private RequestConfig zzf;
  private RequestConfig zzg;
  private int zzi;
  private int zzj;
  private int zzk;
  private int zzl;
  private int zzm;
  private RequestConfig zzn;
  private OptionsConfig zzo;
  private RequestMetadata zzp;
  private int zzq;
  private int zzr;
  private ExtraParams zzs;
  /**
   * Starts at 2, a value that none of the dispatch paths writes; those store only 0 or 1.
   */
  private byte memoizedIsInitialized = 2;
  /**
   * The repeated field starts as the shared empty list.
   */
  private RandomAccessMarker zzh = GeneratedMessageBase.emptyList();

  static {
    // Registers the default instance at class load so the base runtime can find it for this class.
    GeneratedMessageBase.registerDefaultInstance(ProtoRequestMessage.class, defaultInstance);
  }

  private ProtoRequestMessage() {
  }

  @Override
  protected final Object dispatchMessage(int method, Object arg1, Object arg2) {
    // Cases are shifted by one, so method 1 reaches case 0 and method 7 reaches case 6.
    switch (method - 1) {
      case 0:
        return memoizedIsInitialized;
      case 2:
        Object[] objects = new Object[]{"", "", "", "", "", RequestEntry.class, "", "", "", "", "", "", "", "", "", "", ""};
        return GeneratedMessageBase.newMessageInfo(defaultInstance, "", objects);
      case 3:
        return new ProtoRequestMessage();
      case 4:
        return new EvChargerProto(null);
      case 5:
        return defaultInstance;
      case 6:
        MessageParser parser = messageClassCache;
        if (parser == null) {
          // Double-checked locking on the volatile field creates at most one parser even when
          // threads race.
          synchronized (ProtoRequestMessage.class) {
            parser = messageClassCache;
            if (parser == null) {
              parser = new DefaultInstanceParser(defaultInstance);
              messageClassCache = parser;
            }
          }
        }
        return parser;
      default:
        // Methods 2 and any outside 1, 3 to 7 land here: a null arg1 stores 0, a non-null one
        // stores 1, and null is returned.
        memoizedIsInitialized = arg1 == null ? (byte) 0 : (byte) 1;
        return null;
    }
  }
}
