package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;

/** Binding of production_summary_filter_fragment: plant and date pickers, day choice, buttons. */
public class ProductionSummaryFilterFragmentBinding extends BindingBaseSimple {
    public final SelectItemClickLayout selectPlant;
    public final SelectItemClickLayout selectDate;
    public final RadioGroup dateRadioGroup;
    public final Button applyButton;
    public final Button cancelButton;

    public ProductionSummaryFilterFragmentBinding(DataBindingComponent component, View root) {
        super(component, root);
        selectPlant = root.findViewById(R.id.select_plant);
        selectDate = root.findViewById(R.id.select_date);
        dateRadioGroup = root.findViewById(R.id.date_radio_group);
        applyButton = root.findViewById(R.id.apply_button);
        cancelButton = root.findViewById(R.id.cancel_button);
    }
}
