/*
 * Binds a list of JSON objects to swipeable rows, one text line for each key apart from id and
 * isdisable. Disabled items get a colored background and cannot be swiped. Touching the activate
 * or deactivate control reports the item's id and position to the listener. A JSONException thrown
 * while binding is printed, and the rest of that bind is skipped.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ru.rambler.libs.swipe_layout.SwipeLayout;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

public class DeviceActivateAdapter extends RecyclerView.Adapter<DeviceActivateAdapter.ViewHolder> {
    public Context context;
    public ArrayList<JSONObject> items;
    public ActionListener listener;

    public DeviceActivateAdapter(Context context, ArrayList<JSONObject> items, ActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position gets its own view type, so a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    //region OnBindViewHolder
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        try {
            final JSONObject item = items.get(position);

            // The tag records the holder's adapter position as it stands at bind time.
            viewHolder.itemView.setTag(viewHolder.getAdapterPosition());

            // The lines of an earlier bind are cleared, so a rebound holder shows the item now at
            // its position.
            viewHolder.rootLayout.removeAllViews();
            if (viewHolder.rootLayout.getChildCount() == 0) {
                for (int i = 0; i < item.names().length(); i++) {
                    // The id and the disabled flag are not shown as rows
                    if (item.names().getString(i).equalsIgnoreCase("id") || item.names().getString(i).equalsIgnoreCase("isdisable")) {
                        continue;
                    }
                    @SuppressLint("InflateParams") View view_child = LayoutInflater.from(context).inflate(R.layout.simple_textview, null);
                    TextView textView = view_child.findViewById(R.id.text1);

                    // A value for a key containing "date" is "date time" split by a space. A plain
                    // date has no time part, so it is shown as it is.
                    if (item.names().getString(i).toLowerCase().contains("date")) {
                        String head = item.names().getString(i);
                        // The part before the first space becomes the date, and the part after it
                        // goes through formatTime12Hour. The two are joined with a space and
                        // passed to DateUtils2.formatDateTime. When the value has no space,
                        // indexOf returns -1, so substring(0) sends the whole value to
                        // formatTime12Hour.
                        String time = item.getString(item.names().getString(i)).split(" ")[0];
                        String body = GeneralUtility.formatTime12Hour(item.getString(item.names().getString(i)).substring(item.getString(item.names().getString(i)).indexOf(' ') + 1));

                        String html = "<font color=#888888>" + head + ":</font> <font color=#444444>" + DateUtils2.formatDateTime(time + " " + body) + "</font>";

                        textView.setText(Html.fromHtml(html));
                    }else if (item.names().getString(i).equalsIgnoreCase("device_info")) {
                        String obj = item.getString(item.names().getString(i));

                        // Cut off the trailing entry and close the JSON again
                        if (obj.contains(",{")) {
                            obj = obj.substring(0, obj.lastIndexOf(",{")) + "]}}";
                        } else {
                            // This returns from the whole bind, not just the loop. Rows after this
                            // key, the swipe setup, the icon and both touch listeners are then
                            // left unset for this holder.
                            return;
                        }

                        JSONObject devices_info = new JSONObject(obj);


                        String head = "Device";
                        // The brand is read from entry 3 of details.device_info under
                        // "Manufacture", and the model from entry 1 under "MODEL". Both are
                        // upper-cased and shown as BRAND-MODEL.
                        String brand = devices_info.getJSONObject("details").getJSONArray("device_info").getJSONObject(3).getString("Manufacture").toUpperCase();
                        String model = devices_info.getJSONObject("details").getJSONArray("device_info").getJSONObject(1).getString("MODEL").toUpperCase();

                        String html = "<font color=#888888>" + head + ":</font> <font color=#444444>" + brand + "-" + model + "</font>";
                        textView.setText(Html.fromHtml(html));
                    } else {
                        String head = item.names().getString(i);
                        String body = item.getString(item.names().getString(i));

                        String html = "<font color=#888888>" + head + ":</font> <font color=#444444>" + body + "</font>";
                        textView.setText(Html.fromHtml(html));

                    }

                    viewHolder.rootLayout.addView(view_child);
                }

            }

            viewHolder.swipeLayout.setOnClickListener(view -> showSwipeHint(viewHolder,view));

            // A missing isdisable key throws JSONException, which skips the swipe setup, icon and
            // touch listeners. A disabled row takes its background from the item's color string.
            if (item.getString("isdisable").equalsIgnoreCase("true")) {
                viewHolder.swipeLayout.setSwipeEnabled(false);
                viewHolder.mainLayout.setBackgroundColor(Color.parseColor(item.getString("color")));
            } else {
                viewHolder.swipeLayout.setSwipeEnabled(true);
                // Clearing the background matters because holders are rebound, and a disabled
                // row's color must not stay on.
                viewHolder.mainLayout.setBackground(null);
            }

            // The icon letter is the first character of the value under the first key that names()
            // returns. Each bind draws a new random color, so an item's icon color can change when
            // it is rebound.
            String leftAlias = String.valueOf(item.getString(item.names().getString(0)).charAt(0));
            int color = ColorGenerator.DEFAULT.getRandomColor();

            TextDrawable leftIcon = TextDrawable.builder().build(leftAlias, color);
            viewHolder.leftIcon.setImageDrawable(leftIcon);


            // The position is captured when the row is bound, so the listener receives the
            // position from that bind.
            viewHolder.itemView.findViewById(R.id.activate).setOnTouchListener((v, event) -> onActivateTouch(item, position, v, event));

            viewHolder.itemView.findViewById(R.id.deactivate).setOnTouchListener((view, motionEvent) -> onDeactivateTouch(item, position, view, motionEvent));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //endregion


    //region OnCreateViewHolder
    @Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(context).inflate(R.layout.recyclerview_device_activate_row_layout, parent, false);
        // Return a new holder instance
        return new ViewHolder(contactView);
    }
    //endregion

    private void showSwipeHint(ViewHolder holder,View view)
    {
        // A length of -2 is Snackbar's indefinite length, but the setDuration call right after it
        // replaces that with 5000 ms.
        Snackbar snackbar = Snackbar.make(holder.swipeLayout, R.string.swipe_from_right_to_left_to_approve_ro_rej, -2).setDuration(5000);

        TextView textView = snackbar.getView().findViewById(com.yalantis.ucrop.R.id.snackbar_text );
        // The font is loaded from assets again on every tap.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Avenir Roman.otf"));
        snackbar.show();
    }

    /**
     * Only ACTION_UP triggers the callback, sending action "1" with the item's id. It returns true
     * for every event, so this view consumes the whole touch stream.
     */
    private boolean onActivateTouch(JSONObject object,int position, View v, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            try {
                listener.onDeviceAction("1",object.getString("id"),position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Does the same as onActivateTouch but sends action "2". A missing id is printed and the
     * listener is not called.
     */
    private boolean onDeactivateTouch(JSONObject object, int position, View view, MotionEvent motionEvent)
    {
        if(motionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            try {
                listener.onDeviceAction("2",object.getString("id"),position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items!=null?items.size():0;
    }

    //region VIEW HOLDER CLASS
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public SwipeLayout swipeLayout;
        public ImageView leftIcon;
        public RelativeLayout mainLayout;
        public LinearLayout rootLayout;

        /**
         * Looks up the four views once per inflated row, so binds reuse them without searching
         * again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            mainLayout = itemView.findViewById(R.id.main_layout);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            leftIcon = itemView.findViewById(R.id.left_icon);
        }

    }

    //endregion
}
