/*
 * Message wrapper built on ProtoRequestMessage's default instance; the byte array is not read.
 */
package unnamed;

public final class EvChargerProto extends AbstractMessage
        implements MessageOrBuilder
{

    EvChargerProto(byte bytes[])
    {
        super(ProtoRequestMessage.defaultInstance);
    }
}
