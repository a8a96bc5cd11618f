/*
 * Lists visitors fetched from the server and lets a horizontal swipe on a row post an entry status
 * for that visitor. On creation the activity reads the base URL, user id and token from getPrefs()
 * and the mobile number from a separate preferences file, attaches the swipe handler, then fetches
 * the list. The fetched JSON array is kept in records, which the adapter and the swipe callback
 * both read by adapter position. A successful status post restarts the activity so the list is
 * fetched again, and network failures offer a snackbar retry that repeats the same request.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdapterOptions;
import unnamed.HeadersStringRequest;
import unnamed.AppConstants;
import unnamed.VisitorListAdapter;

/**
 * Implements OnRefreshListener so the pull-to-refresh gesture on swipeView calls onRefresh.
 */
public class VisitorListForDetail extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public final String TAG = VisitorListForDetail.class.getSimpleName();
    /**
     * Read once in initViews and sent with every request; each falls back to an empty string when
     * its key is absent.
     */
    public String baseUrl,userId,token;
    /**
     * One Paint shared by every onChildDraw frame; its colour is set again before each shape or
     * text is drawn, so no earlier colour leaks into a later draw.
     */
    public Paint paint = new Paint();
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public VisitorListAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null until the first successful list response; the swipe callback indexes it by adapter
     * position, which matches because the adapter is built over this same array.
     */
    public JSONArray records;
    /**
     * Rebuilt from scratch by each request method, so values from a previous request never carry
     * over.
     */
    public HashMap<String,String> params;
    public int selectedPosition;
    /**
     * mobile stays null when the preferences file has no "mobile" key and is then put into the
     * request map as null.
     */
    public String selectedVisitorId,mobile;

    /**
     * Must run after setContentView because it looks up views, and recyclerView must be assigned
     * before setupSwipeActions attaches the touch helper to it.
     */
    public final void initViews() {

        //get data from shared preferences
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.userId,"");
        token = getPrefs().getString(AppConstants.token,"");

        //find views
        findViewById(R.id.backicon).setOnClickListener(this::onBackClick);
        // Tells the user how to update an out time.
        Snackbar.make(findViewById(android.R.id.content), R.string.slide_right_to_update_outtime, Snackbar.LENGTH_SHORT).show();
        recyclerView =  findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeView);
        progressBar = findViewById(R.id.progress);

        swipeRefreshLayout.setOnRefreshListener(this);

        // The mobile number comes from a different preferences file than getPrefs(), and it is
        // read only when the key exists.
        SharedPreferences pref = VisitorListForDetail.this.getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
        if(pref.contains("mobile")){
            mobile = pref.getString("mobile","");
        }

        setupSwipeActions();
        fetchVisitors();
    }

    public final void setupSwipeActions() {

        // The constructor flags (no drag, left and right swipe) are defaults; getMovementFlags
        // below overrides them row by row.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            @SuppressLint("RtlHardcoded")
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                try {
                    // A row can be swiped only while its departure_date is empty or the text
                    // "null", which is what org.json's getString returns for a JSON null; for
                    // example {"departure_date":null} gives "null" and enables both directions,
                    // while any other value returns 0 and locks the row.
                    if ("null".equalsIgnoreCase(records.getJSONObject(holder.getAdapterPosition()).getString("departure_date")) || TextUtils.isEmpty(records.getJSONObject(holder.getAdapterPosition()).getString("departure_date"))) {
                        return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
                    } else
                        return 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing departure_date key ends up here, so the row is reported and falls
                    // through to the return of 0, which keeps it unswipeable.
                    reportJsonError(TAG,records.toString() , e.toString());
                }
                return 0;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
                // Returning false disables drag reordering; only swipes are handled.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                final int position = viewHolder.getAdapterPosition();

                // Both directions store the row's id and post status "1"; only a left swipe also
                // records selectedPosition.
                if (direction == ItemTouchHelper.LEFT) {
                    selectedPosition = position;
                    try {

                        // The id is stored through the static setter and read back through the
                        // getter, so the posted id is the one just stored for this row.
                        setSelectedVisitorId(VisitorListForDetail.this, records.getJSONObject(position).getString("id"));
                        System.out.println("Ids ... "+ getSelectedVisitorId(VisitorListForDetail.this));
                        sendVisitorEntry(VisitorListForDetail.this, getSelectedVisitorId(VisitorListForDetail.this), "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        reportJsonError(TAG,records.toString() , e.toString());
                    }

                } else {

                    try {

                        setSelectedVisitorId(VisitorListForDetail.this, records.getJSONObject(position).getString("id"));
                        System.out.println("Ids ... "+ getSelectedVisitorId(VisitorListForDetail.this));
                        sendVisitorEntry(VisitorListForDetail.this, getSelectedVisitorId(VisitorListForDetail.this), "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        reportJsonError(TAG,records.toString() , e.toString());
                    }


                }

            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                // Custom drawing happens only in the swipe state; any other action state goes
                // straight to the default drawing.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    // The icon box is one third of the row height; for a 150 px row, width is 50,
                    // so the icon spans right-100 to right-50 and top+50 to bottom-50, a 50 by 50
                    // square centred vertically.
                    float width = height / 3;

                    // Positive dX means the row is moving right; the background's right edge is
                    // placed at x = dX.
                    if (dX > 0) {
                        paint.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                        c.drawRect(background, paint);

                        paint.setColor(Color.WHITE);
                        // The label is drawn at the centre of the whole canvas with the paint's
                        // default text size, not at the centre of the row.
                        c.drawText("Reject",c.getWidth()/2,c.getHeight()/2,paint);

                    } else {
                        paint.setColor(Color.parseColor("#388E3C"));
                        // dX is negative here, so right + dX is left of the right edge and the
                        // background widens as the row slides further left.
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, paint);

                        // The bitmap is decoded from resources on every draw call during the
                        // swipe.
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.right_icon);
                        RectF iconDest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(icon, null, iconDest, paint);

                    }
                }

                // The default implementation moves the row view by dX; without it the row would
                // not slide while the background is drawn.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);

    }

    /**
     * Posts user_id, token, list=visitor and mobile to the visitor_list endpoint and shows a
     * progress dialog that either callback dismisses.
     */
    public final void fetchVisitors() {

        params = new HashMap<>();
        params.put("user_id",userId);
        params.put("token",token);
        params.put("list","visitor");
        params.put("mobile",mobile);
        String url = baseUrl+"/app/api.php?s=visitor_list";
        showProgressDialog(getString(R.string.please_wait));
        HeadersStringRequest stringRequest = new HeadersStringRequest(Request.Method.POST, url, this::handleListResponse, this::onListError);
        stringRequest.setTag(TAG);
        stringRequest.setHeaders(params);
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * The intime argument is sent under the key "status"; the swipe callback always passes "1".
     * The error lambda captures id and intime so a retry repeats the identical post.
     */
    public final void postVisitorEntry(final String id, final String intime) {

        params = new HashMap<>();
        params.put("user_id",userId);
        params.put("token",token);
        params.put("visitor_id",id);
        params.put("status",intime);
        String url = baseUrl+"/app/api.php?s=visitor_entry";
        showProgressDialog(getString(R.string.please_wait));
        HeadersStringRequest stringRequest = new HeadersStringRequest(Request.Method.POST, url, this::handleEntryResponse, error -> onEntryError(id,intime, error));
        stringRequest.setTag(TAG);
        stringRequest.setHeaders(params);
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Creates a new adapter on each successful fetch, replacing any previous one, and binds it
     * over records.
     */
    public void setupAdapter() {

        adapter = new VisitorListAdapter(VisitorListForDetail.this,records,new AdapterOptions());
        LinearLayoutManager layoutManager = new LinearLayoutManager(VisitorListForDetail.this,LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * These static helpers are only called from the swipe callback and read or write the field on
     * the given instance.
     */
    public static String getSelectedVisitorId(VisitorListForDetail detail) {
        return detail.selectedVisitorId;
    }

    public static void setSelectedVisitorId(VisitorListForDetail detail, String selectedVisitorId) {
        detail.selectedVisitorId = selectedVisitorId;
    }

    public static void sendVisitorEntry(VisitorListForDetail detail, String id, String intime) {
        detail.postVisitorEntry(id, intime);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_list_detail);

        // Called after setContentView so the views it looks up exist.
        initViews();
    }

    @Override
    public void onRefresh() {
        fetchVisitors();
        // The refresh spinner is hidden at once, while the request is still running; the progress
        // dialog shown by fetchVisitors indicates the wait instead.
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Code "1" finishes and relaunches this activity so the list is reloaded, "0" shows the server
     * message and refreshes the rows without touching records, "3" broadcasts session expiry and
     * opens EnterCpin, and any other code does nothing.
     */
    private void handleEntryResponse(final String response) {

        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A response lacking res_code or res_msg throws here and goes to the catch block, even
            // if the other field is present.
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");

            switch (resCode){
                case "1":
                    Toast.makeText(VisitorListForDetail.this, R.string.out_time_updated, Toast.LENGTH_SHORT).show();
                    finish();
                    // Starting a new instance after finish() runs onCreate again, which refetches
                    // the list.
                    startActivity(new Intent(VisitorListForDetail.this,VisitorListForDetail.class));
                    break;
                case "0":
                    Toast.makeText(VisitorListForDetail.this, resMsg, Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                case "3":
                    Toast.makeText(VisitorListForDetail.this,resMsg,Toast.LENGTH_SHORT).show();
                    VisitorListForDetail.this.sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    VisitorListForDetail.this.startActivity(new Intent(VisitorListForDetail.this,EnterCpin.class));
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            reportJsonError(TAG,response, e.toString());
            Toast.makeText(VisitorListForDetail.this,e + " " + response,Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * On code "1" records is replaced and the adapter rebuilt; "0" only shows the message and
     * leaves any existing list in place; after "3" control runs into default, which just breaks.
     */
    private void handleListResponse(final String response) {

        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);

            System.out.println("response printaaa " + jsonObject);

            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");

            switch (resCode){
                case "1":
                    // A successful code without a "records" array throws and is handled by the
                    // catch block below.
                    records = jsonObject.getJSONArray("records");
                    setupAdapter();
                    break;
                case "0":
                    Toast.makeText(VisitorListForDetail.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(VisitorListForDetail.this,resMsg,Toast.LENGTH_SHORT).show();
                    VisitorListForDetail.this.sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    VisitorListForDetail.this.startActivity(new Intent(VisitorListForDetail.this,EnterCpin.class));
                default:
                    break;
            }


        } catch (JSONException e) {
            dismissProgressDialog();
            reportJsonError(TAG,response, e.toString());
            Toast.makeText(VisitorListForDetail.this,e + " " + response,Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * A list failure shows a snackbar whose retry reruns fetchVisitors, and it is also passed to
     * onServerError, which entry failures are not.
     */
    private void onListError(VolleyError error) {

        showErrorSnackbar(error, this::onRetryClick);
        onServerError(TAG,error.toString());
        dismissProgressDialog();
    }

    private void onEntryError(String id, String intime, VolleyError error) {

        // The retry reposts the same id and status captured by this lambda.
        showErrorSnackbar(error, view -> onRetryEntryClick(id,intime,view));
        dismissProgressDialog();
    }

    private void onRetryEntryClick(String id, String intime, View view) {
        postVisitorEntry(id,intime);
    }

    private void onRetryClick(View view) {
        fetchVisitors();
    }

    /**
     * The back icon takes the same path as the system back button.
     */
    private void onBackClick(View view) {
        onBackPressed();
    }



}
