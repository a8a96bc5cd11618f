package unnamed;

import com.melrarix.concorderp.R;

/**
 * A page of the vendor master wizard (VendorMasterEntry): Vendor extra details. The screen reads nothing from this page (the present
 * vendor master has no submit), so it only shows its layout.
 */
public class VendorExtraFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.vendor_extra_fragment;
    }
}
