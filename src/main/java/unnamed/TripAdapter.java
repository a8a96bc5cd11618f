/*
 * Shows a list of JSON activity records in a RecyclerView. getItemViewType sorts each record by
 * its "activity" string. Still and location-off records bind to StillViewHolder, with a
 * reverse-geocoded address for still ones. Every other record binds to TripViewHolder, whose map
 * image URL comes from GeneralUtility.buildStaticMapUrl and is loaded by Picasso through
 * MapLoadCallback. Row clicks go to the TripListener with the record at the clicked position.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; each click handler checks it before calling.
     */
    public TripListener listener;
    /**
     * Set only in onCreateViewHolder, so it stays null until the first holder has been created.
     */
    public Context context;

    /**
     * Reads encoded_path, center, source and destination from the record, plus the map view's
     * current pixel size. If any key is missing the error is printed and no image is requested.
     */
    private void loadMap(JSONObject jSONObject, TripViewHolder tripViewHolder) {
        try {
            String buildStaticMapUrl = GeneralUtility.buildStaticMapUrl(jSONObject.getString("encoded_path"), jSONObject.getString("center"), tripViewHolder.mapView.getWidth(), tripViewHolder.mapView.getHeight(), jSONObject.getString("source"), jSONObject.getString("destination"));
            System.out.println(buildStaticMapUrl);
            // The first load goes straight into the map view. Once it succeeds, MapLoadCallback
            // reloads the same URL with fit and center-crop.
            Picasso.with(this.context).load(buildStaticMapUrl).into(tripViewHolder.mapView, new MapLoadCallback(this, buildStaticMapUrl, tripViewHolder));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the Geocoder synchronously for at most one result and joins all of its address lines,
     * each followed by a newline. For example, lines "1 Main St" and "Springfield" give "1 Main
     * St\nSpringfield\n". A null result or any exception gives "".
     */
    public final String getAddress(double d, double d2) {
        String str;
        Geocoder geocoder = new Geocoder(this.context, Locale.getDefault());
        String str2 = "";
        try {
            List<Address> fromLocation = geocoder.getFromLocation(d, d2, 1);
            if (fromLocation != null) {
                Address address = fromLocation.get(0);
                StringBuilder sb = new StringBuilder("");
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    sb.append(address.getAddressLine(i)).append("\n");
                }
                str2 = sb.toString();
            }
            str = str2;
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Click callbacks: still-type rows call onStillClicked, while trip and map rows call
     * onTripClicked, each with the row's record.
     */
    public interface TripListener {

        void onTripClicked(JSONObject jSONObject);

        void onStillClicked(JSONObject jSONObject);
    }

    public TripAdapter(TripListener tripListener) {
        this.listener = tripListener;
    }

    /**
     * Kept by reference, not copied. It is null until setItems runs, and getItemCount reports zero
     * rows while it is null.
     */
    public ArrayList<JSONObject> items;
    /**
     * These values match the literals 1, 2 and 3 that onCreateViewHolder, getItemViewType and
     * onBindViewHolder compare against.
     */
    public final int TYPE_STILL = 1;
    public final int TYPE_TRIP = 2;
    public final int TYPE_TRIP_ALT = 3;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Stored here because loadMap, getAddress and MapLoadCallback need a context and the
        // adapter gets one nowhere else.
        this.context = viewGroup.getContext();
        if (i == 1) {
            return new StillViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.still_rv_layout, viewGroup, false));
        }
        if (i == 2) {
            return new TripViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trip_rv_layout, viewGroup, false));
        }
        // Type 3 inflates the same trip layout but wraps it in a MapViewHolder, which has no
        // distance view. Any other type returns null.
        if (i == 3) {
            return new MapViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trip_rv_layout, viewGroup, false));
        }
        return null;
    }

    public void setItems(ArrayList<JSONObject> arrayList) {
        this.items = arrayList;
        System.out.println("arrayList:" + arrayList);
        // Triggers a full refresh, since any part of the list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int i) {
        try {
            if (!this.items.get(i).getString("activity").equalsIgnoreCase("still")) {
                if (!this.items.get(i).getString("activity").contains("LOCATION TURNED OFF")) {
                    return 2;
                }
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        JSONObject jSONObject = this.items.get(i);
        // The type is recomputed from the record so that the cast below matches the holder created
        // for that type.
        int itemViewType = getItemViewType(i);
        if (itemViewType == 1) {
            StillViewHolder stillViewHolder = (StillViewHolder) viewHolder;
            try {
                String string = jSONObject.getString("activity");
                String str = "";
                // Only still records are geocoded; location-off rows show a fixed label instead.
                if (string.equalsIgnoreCase("STILL")) {
                    // Non-numeric coordinates throw NumberFormatException, which the catch below
                    // handles like a missing key.
                    if (!TextUtils.isEmpty(getAddress(Double.parseDouble(jSONObject.getString("latitute")), Double.parseDouble(jSONObject.getString("longitude"))))) {
                        str = getAddress(Double.parseDouble(jSONObject.getString("latitute")), Double.parseDouble(jSONObject.getString("longitude")));
                    } else {
                        str = "Unknown Address";
                    }
                }
                stillViewHolder.addressView.setText(string.equalsIgnoreCase("STILL") ? str : "LOCATION TURNED OFF");
                // With from_time present the text is "from-to", such as "09:00-09:30"; without it
                // only to_time is shown. A missing to_time or date throws, and the views after it
                // in this row are not set.
                stillViewHolder.timeView.setText(jSONObject.has("from_time") ? String.format("%s-%s", jSONObject.getString("from_time"), jSONObject.getString("to_time")) : jSONObject.getString("to_time"));
                stillViewHolder.dateView.setText(jSONObject.getString("date"));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (itemViewType != 2) {
            // Type 3 rows are only cast here, and no data is bound to them.
            if (itemViewType == 3) {
                MapViewHolder mapViewHolder = (MapViewHolder) viewHolder;
            }
        } else {
            TripViewHolder tripViewHolder = (TripViewHolder) viewHolder;
            try {
                tripViewHolder.addressView.setText(jSONObject.getString("activity"));
                tripViewHolder.distanceView.setText(jSONObject.getString("trip_distance"));
                // On trip rows from_time is required, and a missing to_time shows "N/A", as in
                // "09:00 - N/A".
                tripViewHolder.timeView.setText(String.format("%s - %s", jSONObject.getString("from_time"), jSONObject.has("to_time") ? jSONObject.getString("to_time") : "N/A"));
                tripViewHolder.dateView.setText(jSONObject.getString("date"));
                // The map size is only known after layout
                tripViewHolder.mapView.post(() -> {
                    loadMap(jSONObject, tripViewHolder);
                });
            } catch (JSONException e2) {
                // A missing key ends binding for this row before the map load is posted.
                System.out.println(jSONObject + ":" + e2.getMessage());
            }
        }
    }

    @Override
    public int getItemCount() {
        ArrayList<JSONObject> arrayList = this.items;
        return arrayList != null ? arrayList.size() : 0;
    }

    /**
     * Holder for still-type rows; it looks up the view ids once and reuses them each time it is
     * rebound.
     */
    public class StillViewHolder extends RecyclerView.ViewHolder {

        public TextView addressView;
        public TextView timeView;
        public TextView dateView;

        public StillViewHolder(View view) {
            super(view);
            this.addressView = view.findViewById(R.id.address);
            this.timeView = view.findViewById(com.yalantis.ucrop.R.id.time);
            this.dateView = view.findViewById(R.id.date);
            view.setOnClickListener(view1 -> StillViewHolder.this.onItemClick(view1));
        }

        private void onItemClick(View view) {
            TripListener tripListener = TripAdapter.this.listener;
            // getAdapterPosition returns NO_POSITION while a row is being removed or the data is
            // being refreshed, so a click in that window is dropped.
            int position = getAdapterPosition();
            if (tripListener != null && position != RecyclerView.NO_POSITION) {
                tripListener.onStillClicked(TripAdapter.this.items.get(position));
            }
        }
    }

    /**
     * Holder for trip rows; mapView is the target that both loadMap and MapLoadCallback load into.
     */
    public class TripViewHolder extends RecyclerView.ViewHolder {

        public TextView addressView;
        public TextView timeView;
        public TextView dateView;
        public ImageView mapView;
        public TextView distanceView;

        public TripViewHolder(View view) {
            super(view);
            this.addressView = view.findViewById(R.id.address);
            this.mapView = view.findViewById(R.id.map);
            this.timeView = view.findViewById(com.yalantis.ucrop.R.id.time);
            this.dateView = view.findViewById(R.id.date);
            this.distanceView = view.findViewById(R.id.trip_distance);
            view.setOnClickListener(view1 -> TripViewHolder.this.onItemClick(view1));
        }

        private void onItemClick(View view) {
            TripListener tripListener = TripAdapter.this.listener;
            int position = getAdapterPosition();
            if (tripListener != null && position != RecyclerView.NO_POSITION) {
                tripListener.onTripClicked(TripAdapter.this.items.get(position));
            }
        }
    }

    /**
     * Holder for type 3 rows; it reports its clicks as trip clicks.
     */
    public class MapViewHolder extends RecyclerView.ViewHolder {

        public TextView addressView;
        public TextView timeView;
        public TextView dateView;
        public ImageView mapView;

        public MapViewHolder(View view) {
            super(view);
            this.addressView = view.findViewById(R.id.address);
            this.mapView = view.findViewById(R.id.map);
            this.timeView = view.findViewById(com.yalantis.ucrop.R.id.time);
            this.dateView = view.findViewById(R.id.date);
            view.setOnClickListener(view1 -> MapViewHolder.this.onItemClick(view1));
        }

        private void onItemClick(View view) {
            TripListener tripListener = TripAdapter.this.listener;
            int position = getAdapterPosition();
            if (tripListener != null && position != RecyclerView.NO_POSITION) {
                tripListener.onTripClicked(TripAdapter.this.items.get(position));
            }
        }
    }
}
