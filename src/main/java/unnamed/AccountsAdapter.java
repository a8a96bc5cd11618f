package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrarix.concorderp.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Account rows of the party pickers (spt_get_acc_by_site): the row's hidden "id" view holds account_id and "name"
 * shows account_name, which the screen reads back on a tap. setItems swaps in the rows that match the search.
 */
public class AccountsAdapter extends BaseAdapter {
    public final Context context;
    public ArrayList<JSONObject> accounts;
    public final View.OnClickListener listener;

    public AccountsAdapter(Context context, ArrayList<JSONObject> accounts, View.OnClickListener listener) {
        this.context = context;
        this.accounts = accounts != null ? accounts : new ArrayList<>();
        this.listener = listener;
    }

    public void setItems(ArrayList<JSONObject> accounts) {
        this.accounts = accounts != null ? accounts : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** Same as setItems (SelectPartyName's name for it). */
    public void filter(ArrayList<JSONObject> accounts) {
        setItems(accounts);
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.party_list_row, parent, false);
        JSONObject account = accounts.get(position);
        ((TextView) row.findViewById(R.id.id)).setText(account.optString("account_id"));
        ((TextView) row.findViewById(R.id.name)).setText(account.optString("account_name"));
        if (listener != null) row.setOnClickListener(listener);
        return row;
    }
}
