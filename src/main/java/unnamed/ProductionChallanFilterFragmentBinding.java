package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;

/** Binding of production_challan_filter_fragment: the four pickers, the calendar and the buttons. */
public class ProductionChallanFilterFragmentBinding extends BindingBaseSimple {
    public final SelectItemClickLayout plantSelector;
    public final SelectItemClickLayout partySelector;
    public final SelectItemClickLayout itemGroupSelector;
    public final SelectItemClickLayout itemSelector;
    public final View calendarButton;
    public final Button applyButton;
    public final ImageView closeButton;

    public ProductionChallanFilterFragmentBinding(DataBindingComponent component, View root) {
        super(component, root);
        plantSelector = root.findViewById(R.id.select_plant);
        partySelector = root.findViewById(R.id.select_party);
        itemGroupSelector = root.findViewById(R.id.select_itemGroup);
        itemSelector = root.findViewById(R.id.select_item);
        calendarButton = root.findViewById(R.id.dateReport);
        applyButton = root.findViewById(R.id.apply_button);
        closeButton = root.findViewById(R.id.close_button);
    }
}
