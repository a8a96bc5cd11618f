package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrarix.concorderp.R;

/**
 * The abstract half of the binding of res/layout/view_term_contidication_layout.xml (one term of
 * TermConditionAdapter); TermConditionItemBinding is its implementation. Fields in the order the
 * implementation passes them: the edit icon (the row's click target), the particular text and
 * the title.
 */
public abstract class BaseTermConditionItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView clickTarget;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView titleText;

    protected BaseTermConditionItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView clickTarget, TextView descriptionText, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.clickTarget = clickTarget;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
    }

    @NonNull
    public static TermConditionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.view_term_contidication_layout, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return new TermConditionItemBinding(null, view);
    }
}
