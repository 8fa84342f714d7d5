package unnamed;

final class ReleaseTask implements Runnable {
  final ConnectionHandle owner;
  final int index;

  ReleaseTask(ConnectionHandle handle, int index) {
    this.owner = handle;
    this.index = index;
  }

  @Override // java.lang.Runnable
  public final void run() {
    ConnectionHandle.release(this.owner, this.index);
  }
}
