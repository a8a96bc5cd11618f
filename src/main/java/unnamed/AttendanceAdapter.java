package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Attendance rows: the employee's photo (from <baseUrl>/hrm/<emp_img>), name, code and the
 * in / out times (HTML labels prepared by the screen). Tapping the photo hands it to the listener.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder> {

    public interface ImageClickListener {
        void onImageClick(String message, String path, CircleImageView profilePic);
    }

    public Context context;
    public String baseUrl;
    public ImageClickListener listener;
    public JSONArray items;

    public AttendanceAdapter(Context context, String baseUrl, ImageClickListener listener) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.listener = listener;
    }

    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setData(JSONArray items) {
        setItems(items);
    }

    public void updateRecords(JSONArray items) {
        setItems(items);
    }

    @NonNull
    @Override
    public AttendanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttendanceViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_attendance_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceViewHolder holder, int position) {
        JSONObject item = items.optJSONObject(position);
        if (item == null) {
            return;
        }
        String name = item.optString(AppConstants.EMPLOYEE_NAME);
        holder.nameText.setText(name);
        holder.codeText.setText(item.optString(AppConstants.EMPLOYEE_CODE));
        String in = item.optString(AppConstants.IN_TIME), out = item.optString(AppConstants.OUT_TIME);
        holder.inTimeText.setText(Html.fromHtml(in.contains("In Time: ") ? in : "<font color=#444444>In Time: </font> " + in));
        holder.outTimeText.setText(Html.fromHtml(out.contains("Out Time: ") ? out : "<font color=#444444>Out Time: </font> " + out));
        String image = item.optString("emp_img");
        String path = baseUrl + "/hrm/" + image;
        if (!TextUtils.isEmpty(image) && !image.equalsIgnoreCase("null")) {
            Picasso.with(context).load(path).placeholder(R.drawable.placeholder_profile).error(R.drawable.placeholder_profile).into(holder.photo);
        } else {
            holder.photo.setImageResource(R.drawable.placeholder_profile);
        }
        holder.photo.setTransitionName("photo_" + position);
        holder.photo.setOnClickListener(v -> listener.onImageClick(name, path, holder.photo));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    public class AttendanceViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView photo;
        public TextView nameText, codeText, inTimeText, outTimeText;

        public AttendanceViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.profile_pic);
            nameText = itemView.findViewById(R.id.employee_name);
            codeText = itemView.findViewById(R.id.employee_code);
            inTimeText = itemView.findViewById(R.id.in_time);
            outTimeText = itemView.findViewById(R.id.out_time);
        }
    }
}
