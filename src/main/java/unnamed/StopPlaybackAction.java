/*
 * Stops the player on the bound host's current connection when the action runs.
 */
package unnamed;

public final class StopPlaybackAction extends BaseAction {
  public StopPlaybackAction(BinderHostHolder owner, ActionCallback cb) {
    super(cb);
    this.owner = owner;
  }

  public final BinderHostHolder owner;

  @Override
  public final void execute() {
    // A null argument is passed to stop.
    BinderHostHolder.getHost(owner).player.stop(null);
  }
}
