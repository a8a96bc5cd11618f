package unnamed;

/**
 * One row of a data-binding list: the model, the row layout, the binding variable id the model is
 * set under, and an optional handler (the view model) set as the row's click handler.
 */
public class BindingItem {
    public final Object model;
    public final int layoutId;
    public final int variableId;
    public final Object handler;

    public BindingItem(Object model, int layoutId, int variableId) {
        this(model, layoutId, variableId, null);
    }

    public BindingItem(Object model, int layoutId, int variableId, Object handler) {
        this.model = model;
        this.layoutId = layoutId;
        this.variableId = variableId;
        this.handler = handler;
    }
}
