/*
 * AbstractMessage subclass constructed around ProtoMessageOptions.defaultInstance.
 */
package unnamed;

public final class ProtoBytesWrapperB extends AbstractMessage
    implements MessageOrBuilder {

    ProtoBytesWrapperB(byte[] data) {
        super(ProtoMessageOptions.defaultInstance);
    }

}
