/*
 * Chainable abstract builder producing SessionInfo; its package-private constructor keeps
 * subclasses inside this package.
 */
package unnamed;

import java.util.UUID;

public abstract class SessionInfoBuilder {

    SessionInfoBuilder() {
    }

    public abstract SessionInfoBuilder setStartTime(SessionTime startTime);

    public abstract SessionInfoBuilder setEndTime(SessionTime endTime);

    public abstract SessionInfoBuilder setSessionId(UUID sessionId);

    public abstract SessionInfoBuilder setDuration(long duration);

    public abstract SessionInfo build();
}
