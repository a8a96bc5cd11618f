/*
 * Collects one extra job-sheet line (an item with its quantity, unit, rate, and optional service
 * and mechanic) and hands it back to the calling screen as a JSON string. onCreate fills the
 * shared jobSheetItem object with "0" defaults and wires each field to a picker. Each picker opens
 * CommonSelectedList with an API URL and parameters, and onActivityResult writes the chosen id
 * into jobSheetItem. Choosing an item triggers fetchItemInfo, whose response fills the rate, stock
 * balances and unit list. Saving validates the input, computes the line value from rate and
 * quantity, and returns jobSheetItem with RESULT_OK.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.CounterView;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VolleyStringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.AppConstants;

public class AddMoreItemJobSheetEntry extends CommonBaseActivity
    implements View.OnTouchListener {

  /**
   * Request codes passed to startActivityForResult and matched again in onActivityResult, so each
   * one must stay distinct from the others and from the literal 400 checked there.
   */
  private final int itemGroupRequestCode = 100;
  private final int itemRequestCode = 200;
  private final int mechanicRequestCode = 300;
  private final int serviceGroupRequestCode = 500;
  private final int serviceNameRequestCode = 600;
  private SelectItemClickLayout mechanicLayout;
  /**
   * "0" means no item is chosen; validateInput refuses to save while it is "0" or empty, and
   * choosing a new item group resets it to "0".
   */
  private String selectedItemId = "0";
  private TextInputLayout itemGroupInputLayout;
  private JSONArray unitsArray;
  /**
   * Gets one unit name appended per unit in each item-info response.
   */
  private ArrayList<String> itemGroupNames;
  private TextInputLayout itemNameInputLayout;
  private ConcordEdittext itemNameInput;
  private TextView accountNameView;
  /**
   * "0" means no group filter; it is sent as the itemGroupIds filter when the item list opens, and
   * onClearGroupClick does nothing while it is "0".
   */
  private String selectedItemGroupId = "0";
  private ConcordEdittext itemGroupInput;
  private LinearLayout detailsLayout;
  private TextView noRecordsView;
  private ConcordEdittext rejectionRemarkInput;
  private CounterView receivedQtyCounter;
  private CounterView receivedWeightCounter;
  private MaterialRippleLayout saveButton;
  private MaterialRippleLayout cancelButton;
  private String mainUrl;
  private String accountId;
  /**
   * onSaveClick blocks saving and shows errorMessage only when this equals "N", compared
   * case-insensitively.
   */
  private String approvalFlag = "";
  private String errorMessage;
  private TextView clearGroupView;
  private SharedPreferences sharedPreferences;
  private TextView siteBalanceView;
  private TextView companyBalanceView;
  /**
   * The single result object built up by the pickers, the counter listener and onSaveClick, then
   * returned to the caller as a string.
   */
  private JSONObject jobSheetItem;
  private String sessionKey;
  private String selectedUnitId = "";
  private RadioGroup radioGroup;
  private SelectItemClickLayout serviceGroupLayout;
  private SelectItemClickLayout serviceNameLayout;
  private TextView totalSaveButton;
  private ConcordEdittext rateInput;
  /**
   * Tag on every Volley request from this screen, so onStop can cancel all of them at once.
   */
  private String screenTag = getClass().getSimpleName();
  private Handler handler;

  /**
   * Shows a snackbar whose retry action goes through onRetryClick and sends the item-info request
   * again.
   */
  private void onItemInfoError(VolleyError error) {
    dismissProgressDialog();
    showErrorSnackbar(error, v -> onRetryClick(v));
  }

  private void onItemInfoResponse(String response) {
    try {
      dismissProgressDialog();
      JSONObject jsonObject = new JSONObject(response);
      String rescode = jsonObject.getString(AppConstants.resCode);
      String resmsg = jsonObject.getString(AppConstants.resMsg);
      // "1" = success, "0" = failure message, "3" = session ended, PIN must be entered again
      switch (rescode) {
        case "1":
          // Only the first element of the data array is read, so the server is expected to return
          // exactly one record for the requested item id.
          JSONObject object = jsonObject.getJSONArray(AppConstants.data).getJSONObject(0);
          accountNameView.setText(object.getString(AppConstants.itemName));
          rateInput.setText(object.getString(AppConstants.rate));
          jobSheetItem.put(AppConstants.itemGroupDisplayName,
              object.getString(AppConstants.itemGroupDisplayName));
          // A missing units key makes getJSONArray throw, which ends the success branch in the
          // catch below before any balance is shown.
          unitsArray = object.getJSONArray(AppConstants.units);
          String catUnits = "";
          if (unitsArray != null && unitsArray.length() > 0) {
            // Each unit name is collected, and the one whose munitId matches the item's own
            // munitId becomes the label after the balances; for example item munitId "2" with
            // units {1,Kg} and {2,Nos} gives "Nos".
            for (int i = 0; i < unitsArray.length(); i++) {
              if (object.getString(AppConstants.munitId)
                  .equalsIgnoreCase(unitsArray.getJSONObject(i).getString(AppConstants.munitId))) {
                catUnits = unitsArray.getJSONObject(i).getString(AppConstants.munitName);
              }
              itemGroupNames.add(unitsArray.getJSONObject(i).getString(AppConstants.munitName));
            }
          } else if (object.has(AppConstants.munitId)) {
            selectedUnitId = object.getString(AppConstants.munitId);
          }

          // getString returns the text "null" for a JSON null, so both checks map a missing stock
          // figure to "0". The single | evaluates both sides, and an absent key makes getString
          // throw into the catch.
          siteBalanceView.setText(
              getString(R.string.qty) + ". " +
                  GeneralUtility.trimTrailingZeros(
                      object.getString(AppConstants.stockSite).equalsIgnoreCase("null") | object.isNull(
                          AppConstants.stockSite) ?
                          "0" : object.getString(AppConstants.stockSite)) + " " + catUnits);
          companyBalanceView.setText(getString(R.string.qty) + ". " +
              GeneralUtility.trimTrailingZeros(
                  object.getString(AppConstants.companyStock).equalsIgnoreCase("null") | object.isNull(
                      AppConstants.companyStock) ?
                      "0" : object.getString(AppConstants.companyStock)) + " " + catUnits);
          // Hands the full unit list to the quantity counter, whose onUnitSelected callback later
          // stores the chosen unit in jobSheetItem.
          showUnits(unitsArray);
          break;
        case "0":
          Toast.makeText(this, resmsg, Toast.LENGTH_SHORT).show();
          break;
        case "3":
          Toast.makeText(this, resmsg, Toast.LENGTH_SHORT).show();
          // Broadcasts session expiry and opens the PIN screen without finishing this one.
          sendBroadcast(new Intent(AppConstants.actionSessionExpired));
          startActivity(new Intent(AddMoreItemJobSheetEntry.this, EnterCpin.class));
          break;
      }
    } catch (JSONException e) {
      // Any parse or missing-key failure dismisses the dialog and shows the raw exception text.
      dismissProgressDialog();
      Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
      e.printStackTrace();
    }
  }

  /**
   * Posts userId, token and the current selectedItemId, so it must only run after an item has been
   * picked. The answer arrives in onItemInfoResponse or onItemInfoError.
   */
  public final void fetchItemInfo() {
    showProgressDialog(getString(R.string.wait_loading_data));
    String url7 = mainUrl + "/app/api.php?s=app_fill_item_info";
    RequestQueue volleyQue = MyApplicationClass.getInstance().getRequestQueue();
    VolleyStringRequest request7 = new VolleyStringRequest(Request.Method.POST, url7,
        this::onItemInfoResponse, this::onItemInfoError) {
      @Override
      public Map<String, String> getParams() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put(AppConstants.userId, accountId == null ? "" : accountId);
        // The token is read from preferences when Volley builds the body, and the same value is
        // also stored in sessionKey as a side effect.
        parameter.put(AppConstants.token, sessionKey = getPrefs().getString(AppConstants.token, ""));
        parameter.put(AppConstants.itemId, selectedItemId);

        return GeneralUtility.sanitizeParams(parameter);
      }
    };
    // The tag lets onStop cancel this request.
    request7.setTag(screenTag);
    // 30-second timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits 30
    // seconds.
    request7.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
    volleyQue.add(request7);
  }

  /**
   * "Other" hides both service pickers and resets their ids to "0", so an earlier service choice
   * is not returned. "Service" only shows the pickers and leaves any stored ids as they are.
   */
  private void onRadioChecked(RadioGroup radioGroup, int id) {
    switch (id) {
      case R.id.other:
        serviceGroupLayout.setVisibility(View.GONE);
        serviceNameLayout.setVisibility(View.GONE);
        try {
          jobSheetItem.put(AppConstants.cmbServiceGroupItem, "0");
          jobSheetItem.put(AppConstants.cmbServiceId, "0");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      case R.id.service:
        serviceGroupLayout.setVisibility(View.VISIBLE);
        serviceNameLayout.setVisibility(View.VISIBLE);
        break;
    }
  }

  public final void showUnits(JSONArray unitArray) {
    receivedQtyCounter.setUnits(unitArray);
  }

  /**
   * Clearing the group also clears the chosen item, because the item list was filtered by that
   * group. The group keys already written into jobSheetItem are left unchanged.
   */
  private void onClearGroupClick(View v) {
    if (!selectedItemGroupId.equalsIgnoreCase("0")) {
      itemGroupInputLayout.setError(null);
      itemGroupInputLayout.setErrorEnabled(false);
      detailsLayout.setVisibility(View.GONE);
      noRecordsView.setVisibility(View.VISIBLE);
      itemNameInput.setText("");
      selectedItemId = "0";
      selectedItemGroupId = "0";
      itemGroupInput.setText("");
    }
  }

  /**
   * The approval check comes before validation, so a blocked screen never reaches validateInput.
   */
  private void onSaveClick(View v) {
    if (approvalFlag.equalsIgnoreCase("N")) {
      Snackbar snack = Snackbar.make(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_SHORT);
      snack.show();
    } else {
      if (validateInput()) {
        if (jobSheetItem == null) {
          jobSheetItem = new JSONObject();
        }
        try {
          jobSheetItem.put(AppConstants.cmbItemGroupId, selectedItemGroupId);
          jobSheetItem.put(AppConstants.itemId, selectedItemId);
          jobSheetItem.put(AppConstants.itemName, accountNameView.getText()
              .toString());
          jobSheetItem.put(AppConstants.txtRate, String.valueOf(rateInput.getText()));
          // getDouble parses the stored strings; for example rate "12.5" and quantity "3.0" give
          // 37.5. If the rate text does not parse, the exception skips the remaining puts, but the
          // catch still lets the item be returned.
          jobSheetItem.put(AppConstants.txtValue, roundToDecimals(jobSheetItem.getDouble(AppConstants.txtRate) * jobSheetItem.getDouble(AppConstants.txtQty), 4));
          // Remark is always written as "0" on save; the mechanic id keeps the value stored by the
          // mechanic picker result, or "0" when none was picked.
          jobSheetItem.put(AppConstants.txtMechanicId, jobSheetItem.optString(AppConstants.txtMechanicId, "0"));
          jobSheetItem.put(AppConstants.remark, "0");
        } catch (JSONException e) {
          reportJsonError(screenTag, jobSheetItem.toString(), e.toString());
          e.printStackTrace();
        }
        // Only this path sets RESULT_OK; cancelling or backing out leaves the default cancelled
        // result.
        Intent intent=new Intent();
        intent.putExtra(AppConstants.jsonObject,jobSheetItem.toString());
        // The caller gets the whole item as a JSON string under
        // AppConstants.jsonObject.
        setResult(RESULT_OK,intent);
        finish();
      }
    }
  }

  /**
   * Checks run in order: item chosen, quantity non-zero, then rate. The single | operators
   * evaluate every operand, and requireNonNull throws if the item field's text is null. A rate of
   * "0" or an empty rate still passes, with unitRate set to "0".
   */
  public boolean validateInput() {
    if (TextUtils.isEmpty(Objects.requireNonNull(
        itemNameInput.getText()).toString()) | selectedItemId.equalsIgnoreCase("0") | TextUtils.isEmpty(
        selectedItemId)) {
      Snackbar snack = Snackbar.make(findViewById(android.R.id.content), getString(R.string.select_item), Snackbar.LENGTH_SHORT);
      snack.show();
      return false;
    } else if (receivedQtyCounter.getQty() == 0) {
      Snackbar snack = Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_enter_received_quantity), Snackbar.LENGTH_SHORT);
      snack.show();
      return false;
    } else if (String.valueOf(rateInput.getText()).equalsIgnoreCase("0")
        | TextUtils.isEmpty(String.valueOf(rateInput.getText()))) {
      try {
        jobSheetItem.put(AppConstants.unitRate, "0");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return true;
    } else
      return true;
  }

  /**
   * Finishes without setResult, so the caller receives a cancelled result and no item.
   */
  private void onCancelClick(View v) {
    finish();
  }

  /**
   * Opens a single-choice list. idKey and idName name the fields the list uses for id and label,
   * and onActivityResult reads the chosen values back under those same keys. The token comes from
   * the named preferences file at launch time.
   */
  private void openItemGroupPicker(View v) {
    Intent intent = new Intent(AddMoreItemJobSheetEntry.this, CommonSelectedList.class);
    HashMap<String, String> params = new HashMap<>();
    params.put(AppConstants.userId, accountId);
    params.put(AppConstants.token, sharedPreferences.getString(AppConstants.token, ""));
    intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=app_fill_item_group");
    intent.putExtra(AppConstants.params, params);
    intent.putExtra(AppConstants.idKey, AppConstants.id);
    intent.putExtra(AppConstants.isMulti, false);
    intent.putExtra(AppConstants.idName, AppConstants.name);
    intent.putExtra(AppConstants.title, "Select Item Group");
    startActivityForResult(intent, itemGroupRequestCode);
  }

  /**
   * Same picker contract as the item group list; the selection comes back under serviceItemGroupId
   * and serviceItemGroup.
   */
  private void openServiceGroupPicker() {
    Intent intent = new Intent(AddMoreItemJobSheetEntry.this, CommonSelectedList.class);
    HashMap<String, String> params = new HashMap<>();
    params.put(AppConstants.userId, accountId);
    params.put(AppConstants.token, sharedPreferences.getString(AppConstants.token, ""));
    intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=get_service_group");
    intent.putExtra(AppConstants.params, params);
    intent.putExtra(AppConstants.idKey, AppConstants.serviceItemGroupId);
    intent.putExtra(AppConstants.isMulti, false);
    intent.putExtra(AppConstants.idName, AppConstants.serviceItemGroup);
    intent.putExtra(AppConstants.title, "Select Service Group");
    startActivityForResult(intent, serviceGroupRequestCode);
  }

  /**
   * The selection comes back under serviceItemId and serviceItem and is stored as cmbServiceId.
   */
  private void openServiceNamePicker() {
    Intent intent = new Intent(AddMoreItemJobSheetEntry.this, CommonSelectedList.class);
    HashMap<String, String> params = new HashMap<>();
    params.put(AppConstants.userId, accountId);
    params.put(AppConstants.token, sharedPreferences.getString(AppConstants.token, ""));
    intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=get_service_name");
    intent.putExtra(AppConstants.params, params);
    intent.putExtra(AppConstants.idKey, AppConstants.serviceItemId);
    intent.putExtra(AppConstants.isMulti, false);
    intent.putExtra(AppConstants.idName, AppConstants.serviceItem);
    intent.putExtra(AppConstants.title, "Select Service Item");
    startActivityForResult(intent, serviceNameRequestCode);
  }

  /**
   * Lists employees through the get_driver call with flag MECH; the chosen employeeId becomes
   * txtMechanicId in onActivityResult.
   */
  private void openMechanicPicker() {
    Intent intent = new Intent(AddMoreItemJobSheetEntry.this, CommonSelectedList.class);
    HashMap<String, String> params = new HashMap<>();
    // This picker builds its request from the base-class getters rather than the stored accountId
    // and mainUrl, and its token parameter carries getLoginToken().
    params.put(AppConstants.userId, getUserId());
    params.put(AppConstants.token, getLoginToken());
    intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=get_driver&flag=MECH");
    intent.putExtra(AppConstants.params, params);
    intent.putExtra(AppConstants.idKey, AppConstants.employeeId);
    intent.putExtra(AppConstants.isMulti, false);
    intent.putExtra(AppConstants.idName, AppConstants.employeeName);
    intent.putExtra(AppConstants.title, "Select Mechanic");
    startActivityForResult(intent, mechanicRequestCode);
  }

  /**
   * An empty group id is normalised to "0" before being sent as the itemGroupIds filter, so the
   * list is never asked with a blank value.
   */
  private void openItemPicker(View v) {
    if (TextUtils.isEmpty(selectedItemGroupId)) {
      selectedItemGroupId = "0";
    }
    Intent intent = new Intent(AddMoreItemJobSheetEntry.this, CommonSelectedList.class);
    HashMap<String, String> params = new HashMap<>();
    params.put(AppConstants.userId, accountId);
    params.put(AppConstants.itemGroupIds, selectedItemGroupId);
    params.put(AppConstants.token, sharedPreferences.getString(AppConstants.token, ""));
    intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=app_fill_item");
    intent.putExtra(AppConstants.params, params);
    intent.putExtra(AppConstants.idKey, AppConstants.id);
    intent.putExtra(AppConstants.idName, AppConstants.name);
    intent.putExtra(AppConstants.isMulti, false);
    intent.putExtra(AppConstants.title, "Select Item");
    startActivityForResult(intent, itemRequestCode);
  }

  /**
   * Cancelled picks or a null data intent change nothing. Each branch updates both the visible
   * field and the matching jobSheetItem key.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && data != null) {
      // A new group resets the item selection and hides the details, because the old item may not
      // belong to the new group.
      if (requestCode == itemGroupRequestCode) {
        itemGroupInputLayout.setError(null);
        itemGroupInputLayout.setErrorEnabled(false);
        detailsLayout.setVisibility(View.GONE);
        itemNameInput.setText("");
        selectedItemId = "0";
        selectedItemGroupId = data.getStringExtra(AppConstants.id);
        itemGroupInput.setText(data.getStringExtra(AppConstants.name));
        if (jobSheetItem == null) {
          jobSheetItem = new JSONObject();
        }
        try {
          jobSheetItem.put(AppConstants.itemGroupId, selectedItemGroupId);
          jobSheetItem.put(AppConstants.itemGroupDisplayName, data.getStringExtra(AppConstants.name));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } else if (requestCode == itemRequestCode) {
        detailsLayout.setVisibility(View.VISIBLE);
        noRecordsView.setVisibility(View.GONE);
        itemNameInput.setText(data.getStringExtra(AppConstants.name));
        accountNameView.setText(data.getStringExtra(AppConstants.name));
        itemNameInputLayout.setError(null);
        itemNameInputLayout.setErrorEnabled(false);
        selectedItemId = data.getStringExtra(AppConstants.id);
        if (jobSheetItem == null) {
          jobSheetItem = new JSONObject();
        }
        try {
          jobSheetItem.put(AppConstants.itemIdLower, selectedItemId);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        fetchItemInfo();
      } else if (requestCode == 400) {
        String rejectReason = data.getStringExtra(AppConstants.name);
        if (jobSheetItem != null) {
          try {
            jobSheetItem.put(AppConstants.rejectType, rejectReason);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          rejectionRemarkInput.setText(rejectReason);
        }
      } else if (requestCode == serviceGroupRequestCode) {
        serviceGroupLayout.setTitle(data.getStringExtra(AppConstants.serviceItemGroup));
        try {
          jobSheetItem.put(AppConstants.cmbServiceGroupItem, data.getStringExtra(AppConstants.serviceItemGroupId));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } else if (requestCode == serviceNameRequestCode) {
        serviceNameLayout.setTitle(data.getStringExtra(AppConstants.serviceItem));
        try {
          jobSheetItem.put(AppConstants.cmbServiceId, data.getStringExtra(AppConstants.serviceItemId));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } else if (requestCode == mechanicRequestCode) {
        mechanicLayout.setTitle(data.getStringExtra(AppConstants.employeeName));
        try {
          jobSheetItem.put(AppConstants.txtMechanicId, data.getStringExtra(AppConstants.employeeId));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Every key the caller reads is seeded with "0" (item name with "") before any listener is
   * attached, so a save that skips a picker still returns a complete object.
   */
  @SuppressLint("NonConstantResourceId")
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_multiple_jobsheet_item);
    if (jobSheetItem == null) {
      jobSheetItem = new JSONObject();
    }
    try {
      jobSheetItem.put(AppConstants.cmbItemGroupId, "0");
      jobSheetItem.put(AppConstants.itemId, "0");
      jobSheetItem.put(AppConstants.itemName, "");
      jobSheetItem.put(AppConstants.cmbServiceGroupItem, "0");
      jobSheetItem.put(AppConstants.cmbServiceId, "0");
      jobSheetItem.put(AppConstants.txtQty, "0");
      jobSheetItem.put(AppConstants.txtUnit, "0");
      jobSheetItem.put(AppConstants.txtRate, "0");
      jobSheetItem.put(AppConstants.txtValue, "0");
      jobSheetItem.put(AppConstants.txtMechanicId, "0");
      jobSheetItem.put(AppConstants.remark, "0");
    } catch (JSONException e) {
      reportJsonError(screenTag, jobSheetItem.toString(), e.toString());
      e.printStackTrace();
    }
    // mainUrl and accountId come from getPrefs() once at creation, while picker tokens are read
    // from the named preferences file each time a picker opens.
    handler = new Handler();
    accountNameView = findViewById(R.id.account_name);
    sharedPreferences = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
    mainUrl = getPrefs().getString(AppConstants.mainUrl, "");
    accountId = getPrefs().getString(AppConstants.userId, "");

    detailsLayout = findViewById(R.id.details_linear);
    noRecordsView = findViewById(R.id.no_records_available);

    saveButton = findViewById(R.id.save);
    cancelButton = findViewById(R.id.cancel);

    siteBalanceView = findViewById(R.id.sitebalance);
    totalSaveButton = findViewById(R.id.totalSaveButton);
    companyBalanceView = findViewById(R.id.companybalance);
    clearGroupView = findViewById(R.id.clear_group);
    itemGroupInputLayout = findViewById(R.id.item_group_out);
    itemGroupInput = findViewById(R.id.item_group_in);
    itemNameInputLayout = findViewById(R.id.item_name_out);
    itemNameInput = findViewById(R.id.item_name_in);
    rejectionRemarkInput = findViewById(R.id.rejection_remark);
    receivedQtyCounter = findViewById(R.id.rec_qty);
    receivedWeightCounter = findViewById(R.id.rec_weight);
    radioGroup = findViewById(R.id.radio);
    serviceGroupLayout = findViewById(R.id.service_group);
    serviceNameLayout = findViewById(R.id.service_name);
    mechanicLayout = findViewById(R.id.mechanic);
    rateInput = findViewById(R.id.rate_amt);

    radioGroup.setOnCheckedChangeListener(this::onRadioChecked);
    // The counter keeps jobSheetItem in sync: quantities are stored as the text of the double (3
    // becomes "3.0"), and a unit choice stores both its id and name.
    receivedQtyCounter.setEventListeners(new CounterView.EventListener() {

      @Override
      public void onQuantityChanged(double value) {
        try {
          jobSheetItem.put(AppConstants.txtQty, String.valueOf(value));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onUnitSelected(String unitName, String unitId) {
        if (jobSheetItem == null) {
          jobSheetItem = new JSONObject();
        }
        try {
          jobSheetItem.put(AppConstants.txtUnit, unitId);
          jobSheetItem.put(AppConstants.txtUnitName, unitName);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
    // The item list is created here, before any item-info response can append to it.
    clearGroupView.setOnClickListener(this::onClearGroupClick);

    itemGroupNames = new ArrayList<>();
    saveButton.setOnClickListener(this::onSaveClick);
    cancelButton.setOnClickListener(this::onCancelClick);
    // The caller may pass an initial item name; onItemInfoResponse and the item picker later
    // overwrite it.
    accountNameView.setText(getIntent().getStringExtra(AppConstants.itemName));
    itemGroupInput.setOnClickListener(this::openItemGroupPicker);
    serviceGroupLayout.setItemClickListener(this::openServiceGroupPicker);
    serviceNameLayout.setItemClickListener(this::openServiceNamePicker);
    mechanicLayout.setItemClickListener(this::openMechanicPicker);
    itemNameInput.setOnClickListener(this::openItemPicker);
  }

  /**
   * Re-sends the item-info request for the current selectedItemId.
   */
  private void onRetryClick(View v) {
    fetchItemInfo();
  }

  /**
   * Cancelling by screenTag means Volley delivers no response to this screen after it stops,
   * including a pending item-info answer.
   */
  @Override
  public void onStop() {
    super.onStop();
    if (MyApplicationClass.getInstance().getRequestQueue() != null) {
      MyApplicationClass.getInstance().getRequestQueue().cancelAll(screenTag);
    }
  }

  // Consumes every touch event it receives
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
