/*
 * Runnable that closes the owner's resource when run, unless the owner already reports itself
 * closed.
 */
package unnamed;

import java.util.Objects;

final class DeferredCloseTask implements Runnable {
  final ServiceOwner owner;

  DeferredCloseTask(ServiceOwner owner) {
    // The owner must be non-null; a null fails here rather than when the task runs.
    Objects.requireNonNull(owner);
    this.owner = owner;
  }

  @Override // java.lang.Runnable
  public final void run() {
    ServiceOwner owner = this.owner;
    if (!owner.isClosed()) {
      owner.getResource().close();
    }
  }
}
