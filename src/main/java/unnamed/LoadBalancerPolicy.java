package unnamed;

import java.util.Map;

public abstract class LoadBalancerPolicy extends BasePolicy {

    private static final ServiceConfig DEFAULT_CONFIG =
            ServiceConfig.of(new EmptyPolicyConfig());

    /** Returns the policy name. */
    public abstract String getPolicy();

    /** Returns the priority of this policy. */
    public abstract int getPriority();

    /** Whether this policy is available. */
    public abstract boolean isAvailable();

    /** Returns the shared default config, whatever the raw config is. */
    public ServiceConfig getDefaultConfig(Map rawConfig) {
        return DEFAULT_CONFIG;
    }

    @Override
    public final boolean equals(java.lang.Object obj) {
        return this == obj;
    }

    @Override
    public final String toString() {
        return ToStringSupport.of(this)
                .add("policy", getPolicy())
                .add("priority", 5)
                .add("available", true)
                .toString();
    }

}
