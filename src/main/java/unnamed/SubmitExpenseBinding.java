package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

/**
 * Binding of res/layout/activity_submit_expense.xml (SubmitExpenseActivity): back, submit and
 * delete buttons, the tour's date, tab number, tour number and title, and its expense list. Its
 * implementation is ActivitySubmitExpenseBinding.
 */
public abstract class SubmitExpenseBinding extends ViewDataBinding {
    @NonNull
    public final View backButton;
    @NonNull
    public final View submitButton;
    @NonNull
    public final View deleteButton;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView tabNoText;
    @NonNull
    public final TextView tourNoText;
    @NonNull
    public final TextView tourTitleText;
    @NonNull
    public final RecyclerView expenseList;

    public SubmitExpenseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        backButton = root.findViewById(R.id.back_button);
        submitButton = root.findViewById(R.id.submit_button);
        deleteButton = root.findViewById(R.id.delete_button);
        dateText = root.findViewById(R.id.date_text);
        tabNoText = root.findViewById(R.id.tab_no_text);
        tourNoText = root.findViewById(R.id.tour_no_text);
        tourTitleText = root.findViewById(R.id.tour_title_text);
        expenseList = root.findViewById(R.id.expense_list);
    }

    public static SubmitExpenseBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivitySubmitExpenseBinding(null, inflater.inflate(R.layout.activity_submit_expense, null, false));
    }
}
