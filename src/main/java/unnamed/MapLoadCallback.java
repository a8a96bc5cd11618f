/*
 * Picasso callback for a trip row's map. When the first load of the static-map URL succeeds, it
 * loads the same URL again into the holder's map view, fitted and center-cropped. A failure does
 * nothing.
 */
package unnamed;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MapLoadCallback implements Callback {
    public final TripAdapter adapter;
    public final String url;
    public final TripAdapter.TripViewHolder holder;

    public MapLoadCallback(TripAdapter tripAdapter, String str, TripAdapter.TripViewHolder tripViewHolder) {
        this.adapter = tripAdapter;
        this.url = str;
        this.holder = tripViewHolder;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess() {
        Picasso.with(this.adapter.context).load(this.url).fit().centerCrop().into(this.holder.mapView);
    }
}
