/*
 * Runnable that captures an emitter, an item source and two int flags at construction, and on run
 * emits one Snapshot built from the source's current getters plus those two ints.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
   public final Emitter emitter;
   public final ItemSource source;
   public final int shallowComponents;
   public final int isRender;

   @Override
   public final void run() {
      Emitter emitter = this.emitter;
      ItemSource source = this.source;
      int shallowComponents = this.shallowComponents;
      int isRender = this.isRender;
      // The source getters are read here, at run time, not at construction, so the Snapshot
      // reflects the source as it is when the runnable executes.
      emitter.emit(new Snapshot(source.getId(), shallowComponents, isRender, source.getTitle(), source.getStartTime(),
            source.getEndTime(), source.getStatus(), source.getDescription(), source.getOwnerId()));
   }

   public DispatchRunnable(Emitter emitter, ItemSource source, int shallowComponents, int isRender) {
      this.emitter = emitter;
      this.source = source;
      this.shallowComponents = shallowComponents;
      this.isRender = isRender;
   }
}
