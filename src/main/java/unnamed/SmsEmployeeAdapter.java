package unnamed;

/**
 * The employees of spt_get_sms_emp_list with a check each: whom the entry is sent to by SMS. The same list as
 * EmailEmployeeAdapter, showing the mobile number and reporting a check to the screen's SMS listener.
 */
public class SmsEmployeeAdapter extends EmailEmployeeAdapter {

    public interface OnSmsCheckListener {
        default void onSmsChecked(int position, boolean isChecked) {
        }

        default void onSmsCheckedChanged(int position, boolean isChecked) {
        }
    }

    public SmsEmployeeAdapter(OnSmsCheckListener listener) {
        super("mobile_no", (position, isChecked) -> {
            listener.onSmsChecked(position, isChecked);
            listener.onSmsCheckedChanged(position, isChecked);
        });
    }
}
