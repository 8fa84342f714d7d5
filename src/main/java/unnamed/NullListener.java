package unnamed;

/** Empty implementation of {@link Listener}. */
final class NullListener implements Listener {
}
