package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.ProjectManagementDprActivity;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import java.util.Locale;

/**
 * Second step of the DPR wizard: the work done today as number x length x breadth x depth (a
 * dimension left empty or 0 does not count), its density, the day's progress and a remark. The
 * total is worked out as the numbers are typed. validateInput hands the values to the host,
 * which then checks them before moving on. The foundation / final levels are asked only for the
 * client that tracks them (client id 81818).
 */
public class DailyProgressFragment extends BaseFragment {

    public ProjectManagementDprActivity host;
    public TextView workLabelView, totalView;
    public ConcordEdittext nosInput, lengthInput, breadthInput, depthInput, densityInput, dailyProgressInput, remarksInput,
            foundationLevelInput, finalLevelInput;
    public LinearLayout levelLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily_progress;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        host = (ProjectManagementDprActivity) requireActivity();
        workLabelView = view.findViewById(R.id.work_label);
        totalView = view.findViewById(R.id.total);
        nosInput = view.findViewById(R.id.nos);
        lengthInput = view.findViewById(R.id.length);
        breadthInput = view.findViewById(R.id.breadth);
        depthInput = view.findViewById(R.id.depth);
        densityInput = view.findViewById(R.id.density);
        dailyProgressInput = view.findViewById(R.id.daily_progress);
        remarksInput = view.findViewById(R.id.remarks);
        foundationLevelInput = view.findViewById(R.id.foundation_level);
        finalLevelInput = view.findViewById(R.id.final_level);
        levelLayout = view.findViewById(R.id.level_layout);
        levelLayout.setVisibility("81818".equalsIgnoreCase(host.loginClientId) ? View.VISIBLE : View.GONE);

        TextWatcher totalWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                totalView.setText(computeTotal());
            }
        };
        nosInput.addTextChangedListener(totalWatcher);
        lengthInput.addTextChangedListener(totalWatcher);
        breadthInput.addTextChangedListener(totalWatcher);
        depthInput.addTextChangedListener(totalWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host.getWorkLabel() != null) {
            workLabelView.setText(host.getWorkLabel());
        }
    }

    private static String text(ConcordEdittext input) {
        return input.getText() == null ? "" : input.getText().toString().trim();
    }

    private static double number(String text) {
        try {
            return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** nos times every dimension that was entered. */
    public String computeTotal() {
        double total = number(text(nosInput));
        for (ConcordEdittext dimension : new ConcordEdittext[]{lengthInput, breadthInput, depthInput}) {
            double value = number(text(dimension));
            if (value != 0) {
                total = total * value;
            }
        }
        return String.format(Locale.ENGLISH, "%.2f", total);
    }

    /** Hands the entered values to the host (empty fields as "0"); the host does the checks. */
    public void validateInput() {
        host.setNos(orZero(text(nosInput)));
        host.setLength(orZero(text(lengthInput)));
        host.setBreadth(orZero(text(breadthInput)));
        host.setDepth(orZero(text(depthInput)));
        host.setDensity(orZero(text(densityInput)));
        host.setTotal(computeTotal());
        host.setDailyProgress(orZero(text(dailyProgressInput)));
        host.setRemarks(text(remarksInput));
        if (levelLayout.getVisibility() == View.VISIBLE) {
            host.setFoundationLevel(text(foundationLevelInput));
            host.setFinalLevel(text(finalLevelInput));
        }
    }

    private static String orZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }
}
