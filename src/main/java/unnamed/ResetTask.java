package unnamed;

final class ResetTask extends BackgroundTask {
  final ResetOwner owner;

  ResetTask(ResetOwner owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void execute() {
    ClientState.reset(this.owner.target);
    ClientState.setHandler(this.owner.target, null);
    ClientState.setBusy(this.owner.target, false);
  }
}
