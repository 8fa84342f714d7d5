/*
 * AbstractMessage subclass constructed around ProtoMessageConfig.defaultInstance.
 */
package unnamed;

public final class ProtoBytesWrapperC extends AbstractMessage
    implements MessageOrBuilder {

    ProtoBytesWrapperC(byte[] data) {
        super(ProtoMessageConfig.defaultInstance);
    }

}
