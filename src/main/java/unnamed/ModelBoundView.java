/*
 * View holder base that also requires subclasses to expose a StateTransform model through a getter
 * and setter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ModelBoundView<T extends View, Output> extends ViewHolderBase<T, Output> {
    public ModelBoundView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public abstract StateTransform getModel();

    public abstract void setModel(StateTransform model);
}
