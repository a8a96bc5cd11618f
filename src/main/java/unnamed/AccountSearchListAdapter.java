package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of the account search step (AccountSearchFragment): one account name per row. A tap marks
 * the row and reports its account to the listener; updateList shows the accounts that match the
 * search text.
 */
public class AccountSearchListAdapter extends BaseAdapter {

    /** Gets the account (the server's JSON row) the user tapped. */
    public interface OnAccountSelectedListener {
        void onAccountSelected(JSONObject account);
    }

    public Context context;
    public ArrayList<JSONObject> accounts;
    public OnAccountSelectedListener listener;
    public JSONObject selected;

    public AccountSearchListAdapter(Context context, ArrayList<JSONObject> accounts, OnAccountSelectedListener listener) {
        this.context = context;
        this.accounts = accounts != null ? accounts : new ArrayList<>();
        this.listener = listener;
    }

    public void updateList(ArrayList<JSONObject> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.account_search_row, parent, false);
        JSONObject account = accounts.get(position);
        TextView name = row.findViewById(R.id.account_name);
        name.setText(account.optString("account_name"));
        row.setBackgroundColor(account == selected ? 0xFFBBDEFB : 0xFFFFFFFF);
        row.setOnClickListener(v -> {
            selected = account;
            notifyDataSetChanged();
            if (listener != null) listener.onAccountSelected(account);
        });
        return row;
    }
}
