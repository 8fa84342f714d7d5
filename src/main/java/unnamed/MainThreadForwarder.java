/*
 * A CallListener that forwards headers, messages, close and ready callbacks to a delegate. Each
 * callback runs directly when a context is active, and otherwise inside the ContextSnapshot
 * captured when this forwarder was built.
 */
package unnamed;

public final class MainThreadForwarder extends CallListener {
  private final CallListener delegate;
  /**
   * Captured at construction, so callbacks that arrive with no active context run in the creator's
   * context.
   */
  private final ContextSnapshot executor = ContextSnapshot.capture();

  public MainThreadForwarder(CallListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void onHeaders(CallMetadata metadata) {
    runInContext(() -> this.delegate.onHeaders(metadata));
  }

  @Override
  public final void onMessage(Object message) {
    runInContext(() -> this.delegate.onMessage(message));
  }

  @Override
  public final void onClose(CallStatus status, CallMetadata metadata) {
    runInContext(() -> this.delegate.onClose(status, metadata));
  }

  @Override
  public final void onReady() {
    runInContext(this.delegate::onReady);
  }

  private final void runInContext(Runnable runnable) {
    // Every forwarded callback passes this access check first.
    ParcelChecks.checkAccess(RestrictedApiPermission.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS);
    if (ContextState.isActive()) {
      runnable.run();
    } else {
      ContextSnapshot.wrap(this.executor, runnable).run();
    }
  }
}
