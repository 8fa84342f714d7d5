/*
 * Pairs a channel with its configuration; calling shutdown asks the held channel to terminate.
 */
package unnamed;

public final class ChannelShutdownHelper{

    private final ChannelHandle channel;
    private final ChannelConfig config;

    ChannelShutdownHelper(final ChannelHandle channel, final ChannelConfig channelConfig){
        this.channel = channel;
        this.config = channelConfig;
    }

    public final void shutdown() {
        channel.terminate();
    }
}
