/*
 * Registration handle whose dispose removes the stored listener from the owner's listener
 * collection, obtained through ResultHolder.getListeners.
 */
package unnamed;

public final class ListenerDisposer implements ListenerRegistration {
    
    public final ResultHolder owner;
    public final ContentHolder listener;

    public ListenerDisposer(ResultHolder owner, ContentHolder listener) {
      this.owner = owner;
      this.listener = listener;
   }

    @Override
    public final void dispose(Task task) {
      ResultHolder.getListeners(this.owner).remove(this.listener);
   }
}
