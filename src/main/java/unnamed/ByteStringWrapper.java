/*
 * A message type whose constructor builds on WrappedMessage's default instance.
 */
package unnamed;

public final class ByteStringWrapper extends AbstractMessage implements MessageOrBuilder {

   ByteStringWrapper(byte[] bytes) {
      super(WrappedMessage.DEFAULT_INSTANCE);
   }
}
