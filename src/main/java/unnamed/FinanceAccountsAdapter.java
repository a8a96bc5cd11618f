package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

/**
 * The single entry of FinanceAccountsActivity: a "Finance and Accounts" row whose layout calls the
 * activity's gotofinanceaccount2 (android:onClick), opening FinanceAndAccounts2.
 */
public class FinanceAccountsAdapter extends RecyclerView.Adapter<ViewHolder> {
    public final Context context;

    public FinanceAccountsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.finance_accounts_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
