package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melrarix.concorderp.R;

/**
 * Binding of res/layout/activity_qr_code_detail.xml (written by hand: nothing generates bindings
 * here): the views of ActivityCardBinding, found by id.
 */
public class ActivityQrCodeDetailBinding extends ActivityCardBinding {

    public ActivityQrCodeDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.app_bar), root.findViewById(R.id.card_view),
                root.findViewById(R.id.image_view), root.findViewById(R.id.image_view2), root.findViewById(R.id.scroll_view),
                root.findViewById(R.id.linear_layout), root.findViewById(R.id.recycler_view), root.findViewById(R.id.text_view),
                root.findViewById(R.id.toolbar), root.findViewById(R.id.text_view2), root.findViewById(R.id.text_view3),
                root.findViewById(R.id.text_view4), root.findViewById(R.id.text_view5));
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
