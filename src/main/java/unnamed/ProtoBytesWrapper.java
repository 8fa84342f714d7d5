/*
 * AbstractMessage subclass constructed around TwoMessageProto.defaultInstance.
 */
package unnamed;

public final class ProtoBytesWrapper extends AbstractMessage
    implements MessageOrBuilder {

    ProtoBytesWrapper(byte[] data) {
        super(TwoMessageProto.defaultInstance);
    }

}
