package unnamed;

public final class PreferenceHolder extends ContextElementBase {
  public boolean enabled;
  public static final PreferenceHolder.Companion companion = new PreferenceHolder.Companion(null);

  public PreferenceHolder() {
    super(companion);
  }

  public static final class Companion implements Selector.Context2 {
    private Companion() {
    }

    public Companion(DefaultsMarker marker) {
      this();
    }
  }
}
