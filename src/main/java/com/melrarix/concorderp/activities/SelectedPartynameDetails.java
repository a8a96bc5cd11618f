/*
 * Shows the accounts gathered in SelectPartyName.selectedAccounts as a swipeable list with their
 * summed amount. onCreate registers a receiver that finishes the screen on session expiry or a
 * saved payment, then collapses duplicate accid entries, attaches swipe handling and binds the
 * adapter. The adapter wraps the shared static array itself. A swipe in either direction removes
 * the entry from that array, refreshes the list and recomputes the total through updateTotal.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;

import org.json.JSONException;

import unnamed.SelectedAccountAdapter;

public class SelectedPartynameDetails extends CommonBaseActivity {
    public RecyclerView recyclerView;
    /**
     * Wraps the shared static array directly, so removals from the array appear once
     * notifyDataSetChanged runs.
     */
    public SelectedAccountAdapter adapter;
    public TextView amountText;
    /**
     * One Paint reused for every swipe frame; its color is set before each background is drawn.
     */
    public Paint paint = new Paint();
    public MaterialRippleLayout continueButton;
    /**
     * Refreshed from preferences on every resume.
     */
    public String token, userId, baseUrl = "";
    public BroadcastReceiver receiver;
    /**
     * The lint warning covers the two-argument registration used below API 34; from API 34 the
     * flag is passed explicitly.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_partyname_details);

        IntentFilter intentfilter = new IntentFilter("ACTION_SESSION_EXPIRED");
        intentfilter.addAction("ACTION_PAYMENT_SAVED");

        // Close this screen when the session expires or a payment is saved
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                finish();
            }
        };



        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(receiver, intentfilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, intentfilter);
        }
        recyclerView=findViewById(R.id.recyclerView);
        amountText=findViewById(R.id.amount);
        continueButton=findViewById(R.id.continu);


        // Navigation OnClickListener
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);

        // Duplicates are removed before the adapter and total are set up, so each account is
        // listed and summed once.
        removeDuplicates();
        setupSwipe();
        setupRecyclerView();

    }

    // Remove duplicates if added already
    public final void removeDuplicates() {
        // Walks backwards and removes an entry whenever the same accid appears later, so the last
        // occurrence survives. For accids [A, B, A]: j=2 finds nothing after it, j=1 finds no
        // other B, j=0 matches index 2 and is removed, leaving [B, A]. The j < length check keeps
        // the index in range after removals shrink the array.
        for (int j = SelectPartyName.selectedAccounts.length()-1; j < SelectPartyName.selectedAccounts.length() && j >= 0; j--) {

            // Stays null if the entry has no accid; equals(null) is false, so such an entry is
            // never treated as a duplicate and is kept.
            String accId = null;

            try {
                accId = SelectPartyName.selectedAccounts.getJSONObject(j).getString("accid");
            } catch (JSONException e) {
                reportJsonError(logTag, SelectPartyName.selectedAccounts.toString(), e.toString());
                e.printStackTrace();
            }

            for (int i = j+1; i < SelectPartyName.selectedAccounts.length(); i++) {
                try {

                    String tempId = SelectPartyName.selectedAccounts.getJSONObject(i).getString("accid");

                    if (tempId.equals(accId)) {
                        // Removing index j leaves the lower indices where they were, so the outer
                        // loop can go on with j-1; break stops comparing an entry that is already
                        // gone.
                        SelectPartyName.selectedAccounts.remove(j);
                        break;
                    }
                } catch (JSONException e) {
                    reportJsonError(logTag, SelectPartyName.selectedAccounts.toString(), e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    public final void setupSwipe(){

        // Drag flags 0 disable reordering, which is why onMove returns false; left and right both
        // count as swipes.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT|ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                int position = viewHolder.getAdapterPosition();

                switch (direction) {

                    case ItemTouchHelper.RIGHT:
                    case ItemTouchHelper.LEFT:

                        // Remove from list
                        SelectPartyName.selectedAccounts.remove(position);

                        // A full refresh, because every later entry has shifted down one index.
                        adapter.notifyDataSetChanged();

                        updateTotal();

                        Toast.makeText(getApplicationContext(), R.string.removed_from_list, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Custom drawing happens only while swiping and only when moving left (dX < 0);
                // right swipes get the default look.
                if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
                    View itemView = viewHolder.itemView;
                    // The icon is a square a third of the row height, inset by that third. For a
                    // row 90 px tall, width is 30, and the icon spans left+30 to left+60
                    // horizontally and top+30 to bottom-30 vertically.
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;
                    if(dX < 0){
                        paint.setColor(Color.parseColor("#D32F2F"));
                        // The red background covers the strip from the row's right edge back to
                        // its current swiped offset.
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight() , (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        setTitle("Rejected");
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete_white);
                        RectF icon_dest = new RectF((float) itemView.getLeft() + width ,(float) itemView.getTop() + width,(float) itemView.getLeft() + 2*width,(float)itemView.getBottom() - width);
                        c.drawBitmap(icon,null,icon_dest,paint);
                    }
                }
                // The super call shifts the row by dX, drawing it over the background and icon
                // painted above.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    /**
     * Binds the shared array with a vertical layout and shows the starting total.
     */
    public final void setupRecyclerView(){

        adapter = new SelectedAccountAdapter(SelectPartyName.selectedAccounts);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        updateTotal();
    }

    @SuppressLint("SetTextI18n")
    public void updateTotal() {

        double total = 0;

        for (int i = 0; i < SelectPartyName.selectedAccounts.length(); i++) {
            try {
                total += Double.parseDouble(SelectPartyName.selectedAccounts.getJSONObject(i).getString("amount"));
            } catch (JSONException e) {
                reportJsonError(logTag, SelectPartyName.selectedAccounts.toString(), e.toString());
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }

        // Concatenation uses Double's string form, so a whole total such as 300 shows as "300.0".
        amountText.setText(total + "");
    }
    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

        token = getPrefs().getString("token", "");
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");

    }

    @Override
    public void onDestroy() {
        // Balances the registration made in onCreate.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

}
