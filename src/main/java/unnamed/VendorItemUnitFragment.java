package unnamed;

import com.melrarix.concorderp.R;

/**
 * A page of the vendor master wizard (VendorMasterEntry): Items and units supplied by the vendor. The screen reads nothing from this page (the present
 * vendor master has no submit), so it only shows its layout.
 */
public class VendorItemUnitFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.vendor_item_unit_fragment;
    }
}
