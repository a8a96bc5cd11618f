/*
 * Activity screen that lists day activity log items from local storage. It inflates its layout,
 * attaches an ActivityLogAdapter to a vertical RecyclerView, and fills the adapter once during
 * onCreate from the OfflineEntries database.
 */
package com.melrarix.concorderp.fragments.dashboard_fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonBaseActivity;
import com.melrarix.concorderp.beans.OneDayActivityLogItem;
import com.melrarix.concorderp.database.OfflineEntries;

import java.util.List;

import unnamed.ActivityLogAdapter;

public class DailyActivityLogFragment extends CommonBaseActivity {

    public RecyclerView recyclerView;
    public ActivityLogAdapter adapter;
    public OfflineEntries offlineEntries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_daily_log);
        recyclerView =  findViewById( R.id.recyclerView);

        recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        adapter = new ActivityLogAdapter();
        recyclerView.setAdapter(adapter);

        offlineEntries = OfflineEntries.getInstance( this );

        // Items are loaded only when an OfflineEntries instance is returned and it reports local
        // data. Otherwise the adapter keeps the state it was constructed with.
        if( offlineEntries != null && offlineEntries.hasLocalData() ){
            List<OneDayActivityLogItem> items = offlineEntries.getInvoiceDao().getAll();
            adapter.setItems(items);
        }
    }



}
