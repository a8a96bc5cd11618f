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
import com.melrarix.concorderp.activities.StockReportActivity;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Last page of StockReportActivity: a summary of the stock report filters chosen on the first two
 * pages (the host's stock parameters), shown before continue opens the report.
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
        JSONObject params = ((StockReportActivity) requireActivity()).getStockParams();
        StringBuilder text = new StringBuilder("<b>" + requireArguments().getString("site_name", "") + "</b><br/>");
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            text.append("<font color=#888888>").append(key).append(":</font> ").append(params.optString(key)).append("<br/>");
        }
        summaryText.setText(Html.fromHtml(text.toString()));
    }
}
