package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.submitexpense.ReimbursementDetailSubmitExpenseModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The expenses of a submitted tour reimbursement (SubmitExpenseActivity): category, amount and
 * its bills, shown from the server's tour expense folder (doc_file_names, comma-separated).
 */
public class TourExpenseAdapter extends RecyclerView.Adapter<TourExpenseAdapter.ExpenseViewHolder> {

    public List<ReimbursementDetailSubmitExpenseModel> expenses;
    public Context context;
    public String baseUrl;

    public TourExpenseAdapter(List<ReimbursementDetailSubmitExpenseModel> expenses, Context context, String baseUrl) {
        this.expenses = expenses;
        this.context = context;
        this.baseUrl = baseUrl;
    }

    @Override
    public ExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExpenseViewHolder(SubmitExpenseLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ExpenseViewHolder holder, int position) {
        ReimbursementDetailSubmitExpenseModel expense = expenses.get(position);
        holder.binding.tourType.setText(expense.getTourType());
        holder.binding.expenseAmount.setText(String.format("%s%s", context.getString(R.string.rs_), expense.getExpAmt()));
        String[] files = TextUtils.isEmpty(expense.getDocFileNames()) ? new String[0] : expense.getDocFileNames().split(",");
        holder.binding.images.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.binding.images.setAdapter(new BillImagesAdapter(files));
    }

    @Override
    public int getItemCount() {
        return expenses == null ? 0 : expenses.size();
    }

    public static class ExpenseViewHolder extends RecyclerView.ViewHolder {
        public final SubmitExpenseLayoutBinding binding;

        public ExpenseViewHolder(SubmitExpenseLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * One image_expense_layout per bill.
     */
    public class BillImagesAdapter extends RecyclerView.Adapter<BillImagesAdapter.ImageViewHolder> {
        public final String[] files;

        public BillImagesAdapter(String[] files) {
            this.files = files;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(ImageExpenseBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            Picasso.with(context).load(baseUrl + "/upload_tour_expense/" + files[position].trim())
                    .placeholder(R.drawable.image_icon).error(R.drawable.image_icon).into(holder.binding.image);
        }

        @Override
        public int getItemCount() {
            return files.length;
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public final ImageExpenseBinding binding;

            public ImageViewHolder(ImageExpenseBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
