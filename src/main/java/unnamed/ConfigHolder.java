package unnamed;

public abstract class ConfigHolder {
    private final Configuration config;

    protected ConfigHolder(Configuration config) {
        this.config = config;
    }
}
