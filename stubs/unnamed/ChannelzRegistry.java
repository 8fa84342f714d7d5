// Stand-in for library internals: the logger of the channel registry.
package unnamed;

import java.util.logging.Logger;

public final class ChannelzRegistry
{
    static final Logger logger = Logger.getLogger(ChannelzRegistry.class.getName());

    private ChannelzRegistry()
    {
    }
}
