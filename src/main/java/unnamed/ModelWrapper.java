/*
 * Wraps a SpanState as a ChainNode. setNext copies another node's state into this wrapper's own
 * model, and next returns a new wrapper around a copy of that model.
 */
package unnamed;

public class ModelWrapper implements ChainNode {
   public final SpanState model;

   public ModelWrapper(SpanState spanState) {
      this.model = spanState;
   }

   @Override
   public void setNext(ChainNode other) {
      // The cast throws ClassCastException when the other node is not a ModelWrapper.
      ModelWrapper spanStateWrapper = (ModelWrapper) other;
      this.model.copyFrom(spanStateWrapper.model);
   }

   @Override
   public ChainNode next() {
      ModelWrapper spanStateWrapper = new ModelWrapper(this.model.copy());
      return spanStateWrapper;
   }

   public SpanState getModel() {
      return this.model;
   }
}
