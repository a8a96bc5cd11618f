package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrarix.concorderp.R;

/**
 * Last page of StockReportActivity: a summary of the stock report filters chosen on the first two
 * pages (each filled field under its hint), shown before continue opens the report.
 */
public class SummaryFragment extends Fragment {
    public TextView summaryText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_summary, container, false);
        summaryText = view.findViewById(R.id.summary_text);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && summaryText != null) showSummary();
    }

    @Override
    public void onResume() {
        super.onResume();
        showSummary();
    }

    public void showSummary() {
        StringBuilder text = new StringBuilder("<b>" + requireArguments().getString("site_name", "") + "</b><br/>");
        for (int id : new int[]{R.id.date_in, R.id.unload_date_in, R.id.companyNameIn, R.id.site_in, R.id.item_group_in, R.id.item_name_in}) {
            TextView field = requireActivity().findViewById(id);
            if (field != null && field.getText().length() > 0) {
                text.append("<font color=#888888>").append(field.getHint()).append(":</font> ").append(field.getText()).append("<br/>");
            }
        }
        summaryText.setText(Html.fromHtml(text.toString()));
    }
}
