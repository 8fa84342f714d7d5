/*
 * Defines a message class with two ResponseMessage fields and a bit field. The static block
 * registers DEFAULT_INSTANCE with p23, and n dispatches on a method number to supply instances and
 * the shared parser.
 */
package unnamed;

public final class TwoMessageProto extends p23 implements w33 {
   private static volatile c43 parser;
   private int bitField;
   private ResponseMessage firstMessage;
   private ResponseMessage secondMessage;
   static final TwoMessageProto DEFAULT_INSTANCE = new TwoMessageProto();

   static {
      p23.t(TwoMessageProto.class, DEFAULT_INSTANCE);
   }

   private TwoMessageProto() {}

   public static TwoMessageProto getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   protected final Object n(int method, Object arg, Object extra) {
      // Dispatches on method minus 1. Method 1 gives 1, 3 gives p23.u, 4 gives a new empty
      // message, 5 a ProtoBytesWrapper, 6 the default instance and 7 the parser, and any other
      // number throws.
      switch (method - 1) {
         case 0:
            return (byte) 1;
         case 2:
            Object[] objects = new Object[]{"", "", ""};
            return p23.u(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new TwoMessageProto();
         case 4:
            return new ProtoBytesWrapper(null);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            // Double-checked locking on the volatile field creates only one j23, even when threads
            // race.
            c43 current = parser;
            if (current == null) {
               synchronized (TwoMessageProto.class) {
                  c43 created = parser;
                  if (created == null) {
                     created = new j23(DEFAULT_INSTANCE);
                     parser = created;
                  }

                  return created;
               }
            } else {
               return current;
            }
         default:
            throw null;
      }
   }

   public final ResponseMessage getFirstMessage() {
      ResponseMessage message = this.firstMessage;
      // Getters never return null, because an unset field yields ResponseMessage's default
      // instance.
      if (message == null) {
         message = ResponseMessage.getDefaultInstance();
      }

      return message;
   }

   public final ResponseMessage getSecondMessage() {
      ResponseMessage message = this.secondMessage;
      if (message == null) {
         message = ResponseMessage.getDefaultInstance();
      }

      return message;
   }
}
