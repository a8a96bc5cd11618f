/*
 * RecyclerView adapter for a list of tours. Each row shows the tour's dates, employee, cities,
 * remark and a day count, and its approval status decides which actions are visible: approve,
 * delete, view advance and a speed-dial menu. The list changes only through addItem, removeItem
 * and related methods, and each of these notifies the RecyclerView one position at a time. While
 * showLoader is true, a placeholder model appended at the end is mapped to the loading layout by
 * getItemViewType. Row clicks go out through the TourActionListener as label constants, while the
 * speed-dial menu starts entry screens itself and finishes the hosting TourList, so the context
 * must be a TourList.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.NavigationMenu;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.ExpenseReimbursementEntry;
import com.melrarix.concorderp.activities.PaymentRequisitionEntry;
import com.melrarix.concorderp.activities.TourList;
import com.melrarix.concorderp.beans.model.DatumTourListModel;
import com.melrarix.concorderp.beans.model.TourAdvanceDetailTourListModel;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import io.github.yavski.fabspeeddial.FabSpeedDial;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class TourListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids that getItemViewType returns and onCreateViewHolder switches on.
     */
    private final static int ITEM_VIEW = 0;
    private final static int LOADING_VIEW = 1;
    public final boolean loadingEnabled = false;
    /**
     * Parses only the date part of API timestamps. Locale.US keeps digit parsing independent of
     * the device locale.
     */
    public final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public String tag = getClass().getSimpleName();
    /**
     * Every start and end date in a row is shown in this day/month/year pattern.
     */
    public SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * These session fields are overwritten from shared preferences on every row bind, so they hold
     * whatever the latest bind read.
     */
    public String clientId = "", clientName = "";
    public String userId, userRole, employeeId, currencyCode = "";
    public String filterText = "", tourNumber = "";
    /**
     * While true, the last element of tours is treated as the loading row rather than a tour.
     */
    public boolean showLoader = false;
    public String siteId, siteName;
    /**
     * Backing list: every position passed to the notify calls is an index into this list.
     */
    public List<DatumTourListModel> tours = new ArrayList<>();
    public Context context;
    public TourActionListener listener;
    public SharedPreferences prefs;
    public String userName;

    /**
     * The cast requires a TourList context, and any other context throws ClassCastException. The
     * site id and name are captured once here and later become extras of the payment requisition
     * screen.
     */
    public TourListAdapter(Context context) {
        this.context = context;
        siteId = ((TourList) this.context).getCurrentSiteId();
        siteName = ((TourList) this.context).getCurrentSiteName();
    }

    /**
     * Sends the cancel label only while the tour has no expense reimbursement (expRemId "0");
     * otherwise it shows a toast. A null expRemId throws on equals, and that exception is printed
     * and swallowed here.
     */
    private void onViewAdvanceClick(DatumTourListModel tour, int position, View view) {
        try {
            if (listener != null) {
                if (tour.getExpRemId().equals("0")) {
                    listener.onTourAction(tour.getTourId(), AppConstants.cancelLabel, tour, position);
                } else {
                    Toast.makeText(context, context.getString(R.string.already_expense_reimbursement), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the delete label for this tour and does nothing until a listener has been set.
     */
    private void onDeleteClick(DatumTourListModel tour, int position, View view) {
        if (listener != null) {
            listener.onTourAction(tour.getTourId(), AppConstants.deleteLabel, tour, position);
        }
    }

    /**
     * Forwards the approve label for this tour and does nothing until a listener has been set.
     */
    private void onApproveClick(DatumTourListModel tour, int position, View view) {
        if (listener != null) {
            listener.onTourAction(tour.getTourId(), AppConstants.approveLabel, tour, position);
        }
    }

    /**
     * A tap on the whole row forwards the expense label.
     */
    private void onItemClick(DatumTourListModel tour, int position, View view) {
        if (listener != null)
            listener.onTourAction(tour.getTourId(), AppConstants.expenseLabel, tour, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants. getItemViewType never
        // produces one.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM_VIEW:
                View rowView = inflater.inflate(R.layout.recyclerview_tour_list_layout, parent, false);
                viewHolder = new TourViewHolder(rowView);
                break;
            case LOADING_VIEW:
                View loadingView = inflater.inflate(R.layout.loader_item_layout, parent, false);
                viewHolder = new LoaderViewHolder(loadingView);
        }
        return viewHolder;
    }

    /**
     * Appends at the end and notifies an insert at the new last index. For example, a list of 3
     * reports index 3.
     */
    public void addItem(DatumTourListModel item) {
        tours.add(item);
        notifyItemInserted(tours.size() - 1);
    }

    /**
     * Notifies one insert per element instead of a single range change.
     */
    public void addAll(List<DatumTourListModel> listItem) {
        for (DatumTourListModel item : listItem) {
            addItem(item);
        }
    }

    /**
     * The flag is set before the placeholder is appended, so when the placeholder is bound at the
     * last position it gets the loading layout.
     */
    public void addLoader() {
        showLoader = true;
        addItem(new DatumTourListModel());
    }

    /**
     * The flag is cleared first so the remaining rows stop binding as a loader. The head is
     * removed repeatedly, and each removal notifies index 0 until the list is empty.
     */
    public void clearItems() {
        showLoader = false;
        while (getItemCount() > 0) {
            removeItem(getItem(0));
        }
    }

    /**
     * Does no bounds check: a position outside the list throws IndexOutOfBoundsException before
     * any notification.
     */
    public void removeItemAt(int position) {
        tours.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Removes the first element equal to item, by the model's equals. An item that is not in the
     * list changes nothing and notifies nothing.
     */
    public void removeItem(DatumTourListModel item) {
        int position = tours.indexOf(item);
        if (position > -1) {
            tours.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes the last element whatever it is, loader or not. On an empty list getItem(-1) throws
     * before anything changes, and the null check only skips a null element.
     */
    public void removeLoader() {
        showLoader = false;
        int position = tours.size() - 1;
        DatumTourListModel item = getItem(position);
        if (item != null) {
            tours.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Replaces in place and notifies a change, so only that row is rebound.
     */
    public void setItem(DatumTourListModel item, int position) {
        tours.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return tours != null ? tours.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_VIEW:
                TourViewHolder tourViewHolder = (TourViewHolder) holder;
                // Preferences are reread on every bind, so the role and id checks below follow the
                // current stored session.
                final DatumTourListModel currentTour = tours.get(position);
                try {
                    prefs = context.getSharedPreferences(context.getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
                    userId = prefs.getString(AppConstants.mainUrl, "");
                    userName = prefs.getString(AppConstants.token, "");
                    employeeId = prefs.getString(AppConstants.userId, "");
                    userRole = prefs.getString(AppConstants.userType, "");
                    clientId = prefs.getString(AppConstants.clientIdKey, "");
                    clientName = prefs.getString(AppConstants.divisionId, "");
                    currencyCode = prefs.getString(AppConstants.divisionName, "");

                    try {
                        // Only the text before the first space is kept, so a "yyyy-MM-dd HH:mm:ss"
                        // value becomes its date part. If parsing fails, the raw strings are
                        // shown.
                        String start = currentTour.getTourDate();
                        String end = currentTour.getTourToDate();
                        start = start.split(" ")[0];
                        end = end.split(" ")[0];
                        Date startDate = apiDateFormat.parse(start);
                        Date endDate;
                        // The API sends a missing end date as the text "null". The row then shows
                        // the start date as its end date.
                        if (!end.equalsIgnoreCase("null")) {
                            endDate = apiDateFormat.parse(end);
                            System.out.println("Date increase by one.. dateend =====" + endDate);
                            tourViewHolder.endDate.setText(displayDateFormat.format(endDate));
                        } else {
                            tourViewHolder.endDate.setText(displayDateFormat.format(startDate));
                        }
                        tourViewHolder.startDate.setText(displayDateFormat.format(startDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                        tourViewHolder.startDate.setText(currentTour.getTourDate());
                        tourViewHolder.endDate.setText(currentTour.getTourToDate());
                    }
                    tourViewHolder.employeeName.setText(currentTour.getEmployeeName());
                    try {
                        // Reset on every bind because holders are recycled. The layout is shown
                        // only when tourNo is not "null" and clientId equals "268", ignoring case;
                        // otherwise it stays hidden, even though the raw text is still set.
                        tourViewHolder.tourNumberLayout.setVisibility(View.GONE);
                        tourNumber = "";
                        tourNumber = currentTour.getTourNo();
                        if (tourNumber.equals("null")) {
                            tourNumber = "";
                        } else {
                            if (clientId.equalsIgnoreCase("268")) {
                                tourViewHolder.tourNumberLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        tourViewHolder.tourNumberText.setText(currentTour.getTourNo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tourViewHolder.cityNames.setText(currentTour.getTourName());
                    tourViewHolder.tourTypeName.setText(currentTour.getTourTypeName());
                    // String.valueOf turns a null remark into "null", so a null remark and the
                    // literal text "null" both show the no_remark string.
                    if (!String.valueOf(currentTour.getRemark()).equalsIgnoreCase("null")) {
                        tourViewHolder.remarkText.setText(currentTour.getRemark());
                    } else {
                        tourViewHolder.remarkText.setText(R.string.no_remark);
                    }
                    // Positive values count down to the start date. Zero and negative values use
                    // the expired label.
                    // An unparsable start date counts as today, so the rest of the row is still
                    // bound.
                    long daysUntil;
                    try {
                        daysUntil = GeneralUtility.daysUntil(currentTour.getTourDate());
                    } catch (RuntimeException e) {
                        daysUntil = 0;
                    }
                    String daysBetween = String.valueOf(daysUntil);
                    if (daysUntil != 0 && daysUntil > 0) {
                        tourViewHolder.remainingDaysText.setVisibility(View.VISIBLE);
                        tourViewHolder.daysText.setText(daysBetween + " Days");
                        tourViewHolder.remainingDaysText.setText(R.string.remaining_days);
                        tourViewHolder.daysText.setVisibility(View.VISIBLE);
                    } else {
                        tourViewHolder.remainingDaysText.setVisibility(View.VISIBLE);
                        tourViewHolder.remainingDaysText.setText(R.string.tour_expired_Days);
                        tourViewHolder.daysText.setVisibility(View.VISIBLE);
                        // A negative count has its sign dropped: -3 gives "-3", split("-") yields
                        // ["", "3"], and the row shows "3 Days" under the expired label. Zero
                        // shows "0 Days".
                        if (daysBetween.contains("-")) {
                            String[] parts = daysBetween.split("-");
                            String beforeSign = parts[1];
                            tourViewHolder.daysText.setText(beforeSign + " Days");
                        } else {
                            tourViewHolder.daysText.setText(daysBetween + " Days");
                        }
                    }
                    tourViewHolder.rejectionRemarkText.setText(currentTour.getRejectionRemark());
                    // Status codes are compared as text: "1" is approved, "0" is pending, null,
                    // "null", "2" and "3" are rejected, and "4" is cancelled. Any other value
                    // matches no branch, so the recycled holder keeps the colors and visibility
                    // from its previous row.
                    if (String.valueOf(currentTour.getIsapprByRepManag()).equalsIgnoreCase("1")) {
                        tourViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.green));
                        tourViewHolder.statusText.setText(R.string.status_approved);
                        // The speed dial is shown only to the employee who entered the tour. Both
                        // role branches give VISIBLE, so the role makes no difference here.
                        if (employeeId.equalsIgnoreCase(currentTour.getEntryBy())) {
                            if ((userRole.equalsIgnoreCase(AppConstants.superAdmin)) |
                                    (userRole.equalsIgnoreCase(AppConstants.hr)) |
                                    (userRole.equalsIgnoreCase(AppConstants.admin)) |
                                    (userRole.equalsIgnoreCase(AppConstants.reportingManager))) {
                                tourViewHolder.speedDial.setVisibility(View.VISIBLE);
                            } else {
                                tourViewHolder.speedDial.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tourViewHolder.speedDial.setVisibility(View.GONE);
                        }
                        // An approved tour hides the countdown and the approve and delete icons
                        // and shows the view-advance action instead.
                        tourViewHolder.daysText.setVisibility(View.GONE);
                        tourViewHolder.remainingDaysText.setVisibility(View.GONE);
                        tourViewHolder.deleteIcon.setVisibility(View.GONE);
                        tourViewHolder.approveIcon.setVisibility(View.GONE);
                        tourViewHolder.rejectionRemarkText.setVisibility(View.GONE);
                        tourViewHolder.itemLayer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        tourViewHolder.viewAdvanceLayout.setVisibility(View.VISIBLE);
                    } else if (String.valueOf(currentTour.getIsapprByRepManag()).equalsIgnoreCase("0")) {
                        tourViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                        tourViewHolder.statusText.setText(R.string.status_pending);
                        tourViewHolder.speedDial.setVisibility(View.GONE);
                        tourViewHolder.rejectionRemarkText.setVisibility(View.GONE);
                        tourViewHolder.daysText.setVisibility(View.VISIBLE);
                        tourViewHolder.deleteIcon.setVisibility(View.VISIBLE);
                        tourViewHolder.approveIcon.setVisibility(View.VISIBLE);
                        tourViewHolder.viewAdvanceLayout.setVisibility(View.GONE);
                        tourViewHolder.itemLayer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    } else if ((String.valueOf(currentTour.getIsapprByRepManag()).equalsIgnoreCase("null")) |
                            (String.valueOf(currentTour.getIsapprByRepManag()).equalsIgnoreCase("2")) |
                            (String.valueOf(currentTour.getIsapprByRepManag()).equalsIgnoreCase("3"))) {
                        tourViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_red));
                        tourViewHolder.statusText.setText(R.string.status_rejected);
                        tourViewHolder.daysText.setVisibility(View.GONE);
                        tourViewHolder.remainingDaysText.setVisibility(View.GONE);
                        tourViewHolder.speedDial.setVisibility(View.GONE);
                        tourViewHolder.viewAdvanceLayout.setVisibility(View.GONE);
                        tourViewHolder.deleteIcon.setVisibility(View.GONE);
                        tourViewHolder.approveIcon.setVisibility(View.GONE);
                        tourViewHolder.rejectionRemarkText.setVisibility(View.VISIBLE);
                        tourViewHolder.itemLayer.setBackgroundColor(ContextCompat.getColor(context, R.color.pink_trans2));
                    } else if (String.valueOf(currentTour.getIsapprByRepManag()).equalsIgnoreCase("4")) {
                        tourViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_red));
                        tourViewHolder.statusText.setText(R.string.cancelled);
                        tourViewHolder.daysText.setVisibility(View.GONE);
                        tourViewHolder.remainingDaysText.setVisibility(View.GONE);
                        tourViewHolder.speedDial.setVisibility(View.GONE);
                        tourViewHolder.viewAdvanceLayout.setVisibility(View.GONE);
                        tourViewHolder.deleteIcon.setVisibility(View.GONE);
                        tourViewHolder.approveIcon.setVisibility(View.GONE);
                        tourViewHolder.rejectionRemarkText.setVisibility(View.VISIBLE);
                        tourViewHolder.itemLayer.setBackgroundColor(ContextCompat.getColor(context, R.color.pink_trans2));
                    }
                    // A new nested adapter and layout manager are built on every bind to list the
                    // tour's project details.
                    CityAdapter cityAdapter = new CityAdapter(currentTour.getProjectDetail(), context, "city_name", "city_date", "City Name", "Date");
                    tourViewHolder.cityRecyclerView.setAdapter(cityAdapter);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    tourViewHolder.cityRecyclerView.setLayoutManager(mLayoutManager);
                    ///Tour_Approve
                    if (!(currentTour.getEntryBy().equalsIgnoreCase(employeeId))) {
                        if ((userRole.equalsIgnoreCase(AppConstants.superAdmin)) |
                                (userRole.equalsIgnoreCase(AppConstants.hr)) |
                                (userRole.equalsIgnoreCase(AppConstants.admin)) |
                                (userRole.equalsIgnoreCase(AppConstants.reportingManager))) {
                            if (String.valueOf(currentTour.getIsapprByRepManag()).equalsIgnoreCase("0")) {
                                tourViewHolder.approveIcon.setVisibility(View.VISIBLE);
                                tourViewHolder.deleteIcon.setVisibility(View.GONE);
                            }
                        } else if (String.valueOf(currentTour.getIsapprByRepManag()).equalsIgnoreCase("0")) {
                            tourViewHolder.approveIcon.setVisibility(View.GONE);
                            tourViewHolder.deleteIcon.setVisibility(View.GONE);
                        }
                    } else {
                        if ((userRole.equalsIgnoreCase(AppConstants.superAdmin)) |
                                (userRole.equalsIgnoreCase(AppConstants.hr)) |
                                (userRole.equalsIgnoreCase(AppConstants.admin)) |
                                (userRole.equalsIgnoreCase(AppConstants.reportingManager))) {
                            if (String.valueOf(currentTour.getIsapprByRepManag()).equalsIgnoreCase("0")) {
                                tourViewHolder.approveIcon.setVisibility(View.VISIBLE);
                                tourViewHolder.deleteIcon.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (String.valueOf(currentTour.getIsapprByRepManag()).equalsIgnoreCase("0")) {
                                tourViewHolder.approveIcon.setVisibility(View.GONE);
                                tourViewHolder.deleteIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    //View Tour Advance
                    tourViewHolder.viewAdvanceLayout.setOnClickListener(view -> onViewAdvanceClick(currentTour, position, view));
                    System.out.println("pay_req_id requisition =  " + currentTour.getPayReqId());
                    System.out.println("exp_rem_id requisition =  " + currentTour.getExpRemId());
                    // A new menu listener is created on every bind and closes over this row's
                    // tour.
                    tourViewHolder.speedDial.setMenuListener(new io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter() {
                        @Override
                        public boolean onMenuItemSelected(MenuItem menuItem) {
                            int id = menuItem.getItemId();
                            // The deadline is the end date, or the start date when the end date is
                            // the text "null", plus 16 days. For example, 10 days after that date
                            // the requisition is allowed, and 20 days after it shows the
                            // tour_validation toast.
                            if (id == R.id.add_payment_requisition) {
                                String strEndDate = currentTour.getTourDate();
                                String strFirstDate = currentTour.getTourToDate();
                                System.out.println("tour end date payment ================" + strEndDate);
                                System.out.println("tour end date payment 1 ================" + strFirstDate);
                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date endDate;
                                try {
                                    // This parse needs the full timestamp with seconds. A
                                    // date-only string throws ParseException, which the catch
                                    // below prints, and nothing else happens.
                                    endDate = format.parse(strFirstDate.equalsIgnoreCase("null") ? strEndDate : strFirstDate);
                                    Calendar c = Calendar.getInstance();
                                    c.setTime(endDate);
                                    // manipulate date
                                    c.add(Calendar.DAY_OF_YEAR, 16);
                                    System.out.println("%s ---- %s    " + c.getTime() + "date print   :" + Calendar.getInstance().getTime());
                                    // A tour without an account ("0") shows a toast. This is the
                                    // only path where the handler returns false.
                                    if (Objects.equals(currentTour.getAccountId(), "0")) {
                                        Toast.makeText(context, context.getString(R.string.tour_account_is_not_created_for_this_employee), Toast.LENGTH_SHORT).show();
                                        return false;
                                    } else if (c.getTime().after(Calendar.getInstance().getTime())) {
                                        // Allowed only when neither a payment requisition nor an
                                        // expense reimbursement exists. One entry screen is
                                        // started per advance detail, each followed by finishing
                                        // TourList; with no advance details, nothing is started.
                                        if ((currentTour.getPayReqId().equals("0")) && (currentTour.getExpRemId().equals("0"))) {
                                            for (int i = 0; i < currentTour.getTourAdvanceDetail().size(); i++) {
                                                Intent intent = new Intent(context, PaymentRequisitionEntry.class);
                                                intent.putExtra(AppConstants.paymentRequisitionAgainstTour, true);
                                                intent.putExtra(AppConstants.accId, currentTour.getAccountId());
                                                intent.putExtra(AppConstants.siteId, siteId);
                                                intent.putExtra(AppConstants.siteNameField, siteName);
                                                intent.putExtra(AppConstants.accName, currentTour.getAccountName());
                                                intent.putExtra(AppConstants.advanceAmount, currentTour.getTourAdvanceDetail().get(i).getAdvanceAmount());
                                                intent.putExtra(AppConstants.advRemark, currentTour.getTourAdvanceDetail().get(i).getAdvanceRemark());
                                                intent.putExtra(AppConstants.tourId, currentTour.getTourId());
                                                context.startActivity(intent);
                                                ((TourList) context).finish();
                                                System.out.println("payment reqisition amount ================ " + currentTour.getTourAdvanceDetail().get(i).getAdvanceAmount());
                                            }
                                        } else {
                                            Toast.makeText(context, context.getString(R.string.already_payment), Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (c.getTime().before(Calendar.getInstance().getTime())) {
                                        Toast.makeText(context, context.getString(R.string.tour_validation), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.tour_validation), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (id == R.id.expense_reimbursement) {
                                String strEndDate = currentTour.getTourDate();
                                String strFirstDate = currentTour.getTourToDate();
                                System.out.println("tour end date +++++++        " + strEndDate);
                                System.out.println("tour end date 1 +++++++      " + strFirstDate);
                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date endDate;
                                try {
                                    endDate = format.parse(strFirstDate.equalsIgnoreCase("null") ? strEndDate : strFirstDate);
                                    Calendar c = Calendar.getInstance();
                                    c.setTime(endDate);
                                    // manipulate date
                                    c.add(Calendar.DAY_OF_YEAR, 16);
                                    System.out.println("%s ---- %s" + c.getTime() + " date : " + Calendar.getInstance().getTime());
                                    if (c.getTime().after(Calendar.getInstance().getTime())) {
                                        if (currentTour.getExpRemId().equals("0")) {
                                            Intent intent;
                                            intent = new Intent(context, ExpenseReimbursementEntry.class);
                                            intent.putExtra(AppConstants.tourId, currentTour.getTourId());
                                            intent.putExtra(AppConstants.tourName, currentTour.getTourName());
                                            context.startActivity(intent);
                                            ((TourList) context).finish();
                                        } else {
                                            Toast.makeText(context, context.getString(R.string.already_expense_reimbursement), Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (c.getTime().before(Calendar.getInstance().getTime())) {
                                        Toast.makeText(context, context.getString(R.string.tour_validation), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.tour_validation), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Every other menu id, and each handled case except the missing
                            // account, returns true.
                            return true;
                        }

                        @Override
                        public boolean onPrepareMenu(NavigationMenu navigationMenu) {
                            return true;
                        }
                    });
                    tourViewHolder.deleteIcon.setOnClickListener(view -> onDeleteClick(currentTour, position, view));
                    tourViewHolder.approveIcon.setOnClickListener(view -> onApproveClick(currentTour, position, view));
                    tourViewHolder.itemLayer.setOnClickListener(view -> onItemClick(currentTour, position, view));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case LOADING_VIEW:
                LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
                // The loading row only needs its progress bar visible, and it binds no data.
                LoaderViewHolder.getProgressBar(loaderViewHolder).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the loader, and only while showLoader is true. For
        // example, with 5 elements and the flag set, position 4 uses LOADING_VIEW and positions
        // 0–3 use ITEM_VIEW.
        return (position == tours.size() - 1 && showLoader) ? LOADING_VIEW : ITEM_VIEW;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list. removeLoader relies on
     * this when the list is empty.
     */
    public DatumTourListModel getItem(int position) {
        return tours.get(position);
    }

    public void setListener(TourActionListener listener) {
        this.listener = listener;
    }

    /**
     * The string argument carries one of the AppConstants labels: cancel, delete, approve or
     * expense.
     */
    public interface TourActionListener {
        void onTourAction(String tourId, String string, DatumTourListModel item, int position);
    }

    /**
     * Holder for the loading row; its progress bar is looked up once when the row is inflated.
     */
    public static class LoaderViewHolder extends RecyclerView.ViewHolder {
        public final ProgressBar progressBar;

        public LoaderViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pbProgressBar);
        }

        public static ProgressBar getProgressBar(LoaderViewHolder holder) {
            return holder.progressBar;
        }
    }

    /**
     * Inner class that looks up every row view once per inflated layout, so each bind only updates
     * text, colors and visibility.
     */
    public class TourViewHolder extends RecyclerView.ViewHolder {
        public TextView currentDate, startDate, endDate, employeeName, tourTypeName, cityNames, daysText,
                visitedText, remarkText, statusText, pendingCountText, tourNumberText, rejectionRemarkText;
        public TextView remainingDaysText = null;
        public RecyclerView cityRecyclerView;
        public ImageView statusIcon, deleteIcon, approveIcon;
        public FabSpeedDial speedDial;
        public LinearLayout viewAdvanceLayout, tourNumberLayout;
        public LinearLayout itemLayer;

        public TourViewHolder(View rowView) {
            super(rowView);
            currentDate = rowView.findViewById(R.id.current_date);
            startDate = rowView.findViewById(R.id.start_date);
            endDate = rowView.findViewById(R.id.end_date);
            employeeName = rowView.findViewById(R.id.name);
            tourNumberLayout = rowView.findViewById(R.id.lay_tour_number);
            tourNumberText = rowView.findViewById(R.id.tv_tour_number);
            tourTypeName = rowView.findViewById(R.id.tvTourTypeName);
            cityNames = rowView.findViewById(R.id.citeis_names);
            daysText = rowView.findViewById(R.id.days);
            speedDial = rowView.findViewById(R.id.fabSpeedDial);
            visitedText = rowView.findViewById(R.id.visited);
            remarkText = rowView.findViewById(R.id.remark);
            statusText = rowView.findViewById(R.id.status);
            pendingCountText = rowView.findViewById(R.id.pending_count);
            remainingDaysText = rowView.findViewById(R.id.remaining_days);
            statusIcon = rowView.findViewById(R.id.status_icon);
            deleteIcon = rowView.findViewById(R.id.delete_icon);
            approveIcon = rowView.findViewById(R.id.approve_icon);
            cityRecyclerView = rowView.findViewById(R.id.recyclerview);
            viewAdvanceLayout = rowView.findViewById(R.id.viewadvance);
            itemLayer = rowView.findViewById(R.id.layer);
            rejectionRemarkText = rowView.findViewById(R.id.rejection_remark);
        }
    }
}
