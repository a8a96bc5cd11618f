package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrarix.concorderp.R;

/**
 * Binding of res/layout/meeting_person_recyclerview_layout.xml (one row of MeetingPersonsAdapter):
 * the row and its name and detail lines. The layout binds no variables.
 */
public class MeetingPersonRecyclerviewLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout personRow;
    @NonNull
    public final TextView personName;
    @NonNull
    public final TextView personDetail;

    public MeetingPersonRecyclerviewLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        personRow = root.findViewById(R.id.person_row);
        personName = root.findViewById(R.id.person_name);
        personDetail = root.findViewById(R.id.person_detail);
        setRootTag(root);
    }

    public static MeetingPersonRecyclerviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new MeetingPersonRecyclerviewLayoutBinding(null, inflater.inflate(R.layout.meeting_person_recyclerview_layout, parent, attachToParent));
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
