/*
 * Package-private Sink implementation that declares no members of its own.
 */
package unnamed;

final class DefaultSink implements Sink {
}
