/*
 * Binds a JSON array of chat messages to RecyclerView rows. The signed-in user's messages sit on
 * the right in green bubbles; everyone else's sit on the left. A message's text block is hidden
 * when its remark is blank. Its attachment block is shown only when the nested image list is
 * non-empty. Tapping the attachment block opens ImageViewerForChat with that attachment's JSON.
 * `setMessages` swaps the whole array and redraws every row. Each position gets its own view type,
 * so a row's views are never reused for another position.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.ImageViewerForChat;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    public Context context;
    public JSONArray messages;
    public String label;
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public SharedPreferences prefs;

    public ChatAdapter(Context context, JSONArray jsonArray, String label) {
        this.context = context;
        this.label = label;
        this.messages = jsonArray;
    }

    /**
     * Sends the attachment as a serialized JSON string under the extra key "jsonObject"; the
     * viewer must parse it back from text.
     */
    private void openImageViewer(JSONObject docClickListener, View v) {
        Intent intent = new Intent(context, ImageViewerForChat.class);
        intent.putExtra("jsonObject", docClickListener.toString());
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, final int pos) {
        try {
            // Preferences are looked up again on every bind, so a changed stored user id applies
            // to the next row drawn.
            prefs = context.getSharedPreferences(context.getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
            DateFormatter dateFormatter = new DateFormatter();
            JSONObject jsonObject = messages.getJSONObject(pos);
            holder.empName.setText(jsonObject.getString("username"));
            holder.empName2.setText(jsonObject.getString("username"));
            // Case-insensitive comparison against the stored user id; if nothing is stored, "0" is
            // used, and only a message whose userid is "0" counts as the user's own.
            if (jsonObject.getString("userid").equalsIgnoreCase(prefs.getString("user_id", "0"))) {
                // The width is a fixed 350 pixels; the larger margin on the opposite side (60
                // against 10) pushes the bubble to the right. One params object is shared by the
                // text and attachment blocks, so both line up.
                LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(350, LinearLayout.LayoutParams.WRAP_CONTENT);
                parms2.gravity = Gravity.RIGHT;
                parms2.bottomMargin = 10;
                parms2.rightMargin = 10;
                parms2.leftMargin = 60;
                holder.textLayout.setLayoutParams(parms2);
                holder.docContainer.setLayoutParams(parms2);
                holder.textLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.chat_box_round_background_green));
                holder.docContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.chat_box_round_background_green));
            } else {
                // Mirror image of the own-message layout: the bubble is pinned left, with the wide
                // margin on the right.
                LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(350, LinearLayout.LayoutParams.WRAP_CONTENT);
                parms2.gravity = Gravity.LEFT;
                parms2.bottomMargin = 10;
                parms2.leftMargin = 10;
                parms2.rightMargin = 60;
                holder.textLayout.setLayoutParams(parms2);
                holder.docContainer.setLayoutParams(parms2);
                holder.textLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.chat_box_round_background));
                holder.docContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.chat_box_round_background));
            }
            holder.description.setText(jsonObject.getString("Remark"));

            // org.json turns a JSON null into the text "null", so that literal counts as empty
            // too. The single `|` evaluates both sides, which is harmless here.
            if (jsonObject.getString("Remark").equalsIgnoreCase("null") | TextUtils.isEmpty(jsonObject.getString("Remark").trim())) {
                holder.textLayout.setVisibility(View.GONE);
            } else {
                holder.textLayout.setVisibility(View.VISIBLE);
            }

            holder.dateTime.setText(dateFormatter.format(jsonObject.getString("entrydate")));
            holder.dateTime2.setText(dateFormatter.format(jsonObject.getString("entrydate")));
            // "img_detail" holds a JSON array encoded as a string, so it is parsed a second time.
            // If it is malformed, the catch below stops binding for this row.
            JSONArray imgArray = new JSONArray(jsonObject.getString("img_detail"));
            if (imgArray.length() == 0) {
                holder.docContainer.setVisibility(View.GONE);
            } else {
                holder.docContainer.setVisibility(View.VISIBLE);
            }
            // A row has one icon, one name and one click target, so with several attachments the
            // last one processed decides all three.
            for (int j = 0; j < imgArray.length(); j++) {
                JSONObject doc = imgArray.getJSONObject(j);
                // The appended "." makes sure index 1 exists. "photo.jpg" becomes
                // ["photo","jpg",""], giving "jpg". "notes" becomes ["notes",""], giving "", which
                // matches no type, so the icon and name keep their previous values.
                String[] arr = (doc.getString("filename") + ".").split("\\.", -1);
                if (arr[1].equalsIgnoreCase("png") | arr[1].equalsIgnoreCase("jpg") | arr[1].equalsIgnoreCase("jpeg")) {
                    holder.docTypeIcon.setImageResource(R.drawable.image_icon);
                    holder.docName.setText(doc.getString("filename"));
                }
                if (arr[1].equalsIgnoreCase("pdf")) {
                    holder.docTypeIcon.setImageResource(R.drawable.pdf_icon);
                    holder.docName.setText(doc.getString("filename"));
                }
                holder.docContainer.setOnClickListener(v -> openImageViewer(doc, v));
            }
        } catch (JSONException e) {
            GeneralUtility.sendErrorLog("", e, context);
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_for_chat_box_recyclerview, parent, false);
        return new ChatViewHolder(view);
    }

    /**
     * Using the position as the view type stops RecyclerView from handing one position's holder to
     * another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setMessages(JSONArray messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null array is treated as an empty list.
        return messages != null ? messages.length() : 0;
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public TextView empName, description, status, empName2, dateTime, dateTime2, docName;
        public ImageView docTypeIcon;
        public LinearLayout containerLinear, textLayout, docContainer;

        public ChatViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.description);
            empName = itemView.findViewById(R.id.emp_name);
            docTypeIcon = itemView.findViewById(R.id.doc_type);
            status = itemView.findViewById(R.id.status);
            docName = itemView.findViewById(R.id.doc_name);
            docContainer = itemView.findViewById(R.id.ll_doc_container);
            containerLinear = itemView.findViewById(R.id.containerLinear);
            textLayout = itemView.findViewById(R.id.ll_text);
            empName2 = itemView.findViewById(R.id.emp_name2);
            dateTime = itemView.findViewById(R.id.datetime);
            dateTime2 = itemView.findViewById(R.id.datetime2);
        }
    }
}
