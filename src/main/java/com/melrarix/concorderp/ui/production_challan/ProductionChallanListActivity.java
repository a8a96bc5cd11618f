package com.melrarix.concorderp.ui.production_challan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonBaseActivity;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppViewModelFactory;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import unnamed.ActivityProductionChallanListBinding;
import unnamed.DateFormatCache;
import unnamed.KeyboardUtils;

/**
 * Production challan list with a filter panel that is hidden by default. Each picker opens
 * CommonSelectedList with its own request code, and onActivityResult stores the returned id and
 * label. The calendar supplies a date range.
 */
public final class ProductionChallanListActivity extends CommonBaseActivity implements ConcordCalenderview.DateRangeListener {

   public Toolbar toolbar;
   public SelectItemClickLayout selectPlant;
   public SelectItemClickLayout selectParty;
   public SelectItemClickLayout selectItemGroup;
   public SelectItemClickLayout selectItem;
   public View productionChallanFilterFragment;
   /**
    * The selected ids stay null until the user picks a value. They are passed as they are, nulls
    * included, to loadProductionChallans.
    */
   @Nullable
   public String selectedPlantId;
   @Nullable
   public String selectedPartyId;
   @Nullable
   public String selectedItemGroupId;
   @Nullable
   public String selectedItemId;
   /**
    * fromDate and toDate hold "yyyy-MM-dd" strings for the request: the 5th of March becomes
    * yyyy-03-05, while the screen shows 05/03/yyyy.
    */
   @Nullable
   public String fromDate;
   @Nullable
   public String toDate;
   public TextView toDateText;
   public TextView fromDateText;
   public ProductionChallanViewModel productionChallanViewModel;
   @Inject
   public AppViewModelFactory appViewModelFactory;

   /**
    * Toolbar clicks go through the back dispatcher, so registered back callbacks still run.
    */
   public static final void handleBackClick(ProductionChallanListActivity activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      activity.getOnBackPressedDispatcher().onBackPressed();
   }

   /**
    * Request codes are 600 plant, 100 party, 500 item group and 200 item. onActivityResult
    * switches on these, so they must stay distinct and match. id_key and id_name name the extras
    * that are read back.
    */
   public static final void openPlantSelection(ProductionChallanListActivity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intent intent = new Intent(activity, CommonSelectedList.class);
      HashMap params = new HashMap();
      String userId = activity.getUserId();
      Intrinsics.checkNotNullExpressionValue(userId, "getUser_id()");
      params.put("user_id", userId);
      String token = activity.getLoginToken();
      Intrinsics.checkNotNullExpressionValue(token, "getToken()");
      params.put("token", token);
      // The base URL plus the api.php path; the "s" query value selects which list the picker
      // loads.
      intent.putExtra("api", activity.getBaseUrl() + "/app/api.php?s=production_plant_list");
      intent.putExtra("params", params);
      intent.putExtra("id_key", "machine_id");
      intent.putExtra("ismulti", false);
      intent.putExtra("id_name", "machine_no");
      intent.putExtra("title", "Select Plant");
      activity.startActivityForResult(intent, 600);
   }

   public static final void openPartySelection(ProductionChallanListActivity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intent intent = new Intent(activity, CommonSelectedList.class);
      HashMap params = new HashMap();
      String userId = activity.getUserId();
      Intrinsics.checkNotNullExpressionValue(userId, "getUser_id()");
      params.put("user_id", userId);
      String token = activity.getLoginToken();
      Intrinsics.checkNotNullExpressionValue(token, "getToken()");
      params.put("token", token);
      intent.putExtra("api", activity.getBaseUrl() + "/app/api.php?s=production_party_list");
      intent.putExtra("params", params);
      intent.putExtra("id_key", "party_id");
      intent.putExtra("ismulti", false);
      intent.putExtra("id_name", "account_name");
      intent.putExtra("title", "Select Party");
      activity.startActivityForResult(intent, 100);
   }

   public static final void openItemGroupSelection(ProductionChallanListActivity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intent intent = new Intent(activity, CommonSelectedList.class);
      HashMap params = new HashMap();
      String userId = activity.getUserId();
      Intrinsics.checkNotNullExpressionValue(userId, "user_id");
      params.put("user_id", userId);
      String token = activity.getLoginToken();
      Intrinsics.checkNotNullExpressionValue(token, "getToken()");
      params.put("token", token);
      intent.putExtra("api", activity.getBaseUrl() + "/app/api.php?s=app_fill_item_group");
      intent.putExtra("params", params);
      intent.putExtra("id_key", "id");
      intent.putExtra("ismulti", false);
      intent.putExtra("id_name", "name");
      intent.putExtra("title", "Select Item Group");
      activity.startActivityForResult(intent, 500);
   }

   public static final void openItemSelection(ProductionChallanListActivity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intent intent = new Intent(activity, CommonSelectedList.class);
      HashMap params = new HashMap();
      String userId = activity.getUserId();
      Intrinsics.checkNotNullExpressionValue(userId, "user_id");
      params.put("user_id", userId);
      // The item list is limited to the chosen group, so an item group must be picked first. Its
      // id is sent as item_group_ids; if none is picked yet, the group picker opens instead.
      String itemGroupId = activity.selectedItemGroupId;
      if (itemGroupId == null) {
         openItemGroupSelection(activity);
         return;
      }
      params.put("item_group_ids", itemGroupId);
      String token = activity.getLoginToken();
      Intrinsics.checkNotNullExpressionValue(token, "getToken()");
      params.put("token", token);
      intent.putExtra("api", activity.getBaseUrl() + "/app/api.php?s=app_fill_item");
      intent.putExtra("params", params);
      intent.putExtra("id_key", "id");
      intent.putExtra("id_name", "name");
      intent.putExtra("ismulti", false);
      intent.putExtra("title", "Select Item");
      activity.startActivityForResult(intent, 200);
   }

   public static final void openCalendar(ConcordCalenderview concordCalenderview, View view) {
      Intrinsics.checkNotNullParameter(concordCalenderview, "$concordCalenderview");
      concordCalenderview.show();
   }

   /**
    * Hides the keyboard and the panel, then reloads using every current filter. If neither radio
    * button is checked, getCheckedRadioButtonId returns -1 and nothing loads.
    */
   public static final void applyFilter(ProductionChallanListActivity activity, ActivityProductionChallanListBinding binding, View view) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(binding, "$binding");
      View filterView = activity.productionChallanFilterFragment;
      if (filterView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("production_challan_filter_fragment");
         filterView = null;
      }

      KeyboardUtils.hideKeyboard(filterView);
      filterView = activity.productionChallanFilterFragment;
      if (filterView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("production_challan_filter_fragment");
         filterView = null;
      }

      // GONE, not INVISIBLE: the panel gives up its layout space as well as hiding.
      filterView.setVisibility(View.GONE);
      int checkedRadioButtonId = binding.radioGroup.getCheckedRadioButtonId();
      if (checkedRadioButtonId == R.id.in) {
         ProductionChallanViewModel viewModel = activity.productionChallanViewModel;
         if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("productionChallanViewModel");
            viewModel = null;
         }

         viewModel.getProductionChallanList(activity.selectedPlantId, activity.fromDate, activity.toDate, activity.selectedPartyId, activity.selectedItemGroupId, activity.selectedItemId);
      } else if (checkedRadioButtonId == R.id.out) {
         ProductionChallanViewModel viewModel = activity.productionChallanViewModel;
         if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("productionChallanViewModel");
            viewModel = null;
         }

         viewModel.getProductionChallanList(activity.selectedPlantId, activity.fromDate, activity.toDate, activity.selectedPartyId, activity.selectedItemGroupId, activity.selectedItemId);
      }
   }

   public static final void hideFilterFragment(ProductionChallanListActivity activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      View filterView = activity.productionChallanFilterFragment;
      if (filterView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("production_challan_filter_fragment");
         filterView = null;
      }

      KeyboardUtils.hideKeyboard(filterView);
      filterView = activity.productionChallanFilterFragment;
      if (filterView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("production_challan_filter_fragment");
         filterView = null;
      }

      filterView.setVisibility(View.GONE);
   }

   /**
    * Called by the calendar in range mode. A null date leaves the stored request value null.
    */
   @Override
   public void onDateRangeSelected(@Nullable Date startDate, @Nullable Date endDate) {
      this.fromDate = startDate != null ? DateFormatCache.getFormat("yyyy-MM-dd").format(startDate) : null;
      this.toDate = endDate != null ? DateFormatCache.getFormat("yyyy-MM-dd").format(endDate) : null;
      TextView fromText = this.fromDateText;
      if (fromText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fromDateText");
         fromText = null;
      }

      fromText.setText(startDate != null ? DateFormatCache.getFormat("dd/MM/yyyy").format(startDate) : "");
      TextView toText = this.toDateText;
      if (toText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("toDateText");
         toText = null;
      }

      toText.setText(endDate != null ? DateFormatCache.getFormat("dd/MM/yyyy").format(endDate) : "");
   }

   /**
    * Cancelled picks and results without data change nothing.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (resultCode == RESULT_OK && data != null) {
         SelectItemClickLayout layout;
         switch(requestCode) {
         case 100:
            layout = this.selectParty;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("select_party");
               layout = null;
            }

            layout.setTitle(data.getStringExtra("account_name"));
            this.selectedPartyId = data.getStringExtra("party_id");
            break;
         case 200:
            layout = this.selectItem;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("select_item");
               layout = null;
            }

            layout.setTitle(data.getStringExtra("name"));
            this.selectedItemId = data.getStringExtra("id");
            break;
         // A new group clears the item title and id, so an item chosen under an earlier group is
         // never sent with the new group id.
         case 500:
            layout = this.selectItem;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("select_item");
               layout = null;
            }

            layout.setTitle("");
            this.selectedItemId = null;
            SelectItemClickLayout groupLayout = this.selectItemGroup;
            if (groupLayout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("select_itemGroup");
               groupLayout = null;
            }

            groupLayout.setTitle(data.getStringExtra("name"));
            this.selectedItemGroupId = data.getStringExtra("id");
            break;
         case 600:
            layout = this.selectPlant;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("select_plant");
               layout = null;
            }

            layout.setTitle(data.getStringExtra("machine_no"));
            this.selectedPlantId = data.getStringExtra("machine_id");
         }
      }

   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      // Injection comes before super.onCreate, so appViewModelFactory is set before
      // getAppViewModelFactory reads it further down.
      MyApplicationClass.getInstance().getAppComponent().injectProductionChallan(this);
      super.onCreate(savedInstanceState);
      ViewDataBinding viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_production_challan_list);
      Intrinsics.checkNotNullExpressionValue(viewDataBinding, "setContentView(this, R.l…_production_challan_list)");
      ActivityProductionChallanListBinding binding = (ActivityProductionChallanListBinding)viewDataBinding;
      View view = this.findViewById(R.id.toolbar);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.toolbar)");
      this.toolbar = (Toolbar)view;
      view = this.findViewById(R.id.select_plant);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.select_plant)");
      this.selectPlant = (SelectItemClickLayout)view;
      view = this.findViewById(R.id.select_party);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.select_party)");
      this.selectParty = (SelectItemClickLayout)view;
      view = this.findViewById(R.id.select_itemGroup);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.select_itemGroup)");
      this.selectItemGroup = (SelectItemClickLayout)view;
      view = this.findViewById(R.id.select_item);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.select_item)");
      this.selectItem = (SelectItemClickLayout)view;
      view = this.findViewById(R.id.production_challan_filter_fragment);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.produc…_challan_filter_fragment)");
      this.productionChallanFilterFragment = view;
      view = this.findViewById(R.id.toDateText);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.toDateText)");
      this.toDateText = (TextView)view;
      view = this.findViewById(R.id.fromDateText);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.fromDateText)");
      this.fromDateText = (TextView)view;
      Toolbar titleToolbar = this.toolbar;
      if (titleToolbar == null) {
         Intrinsics.throwUninitializedPropertyAccessException("toolbar");
         titleToolbar = null;
      }

      titleToolbar.setTitle("Production Challan List");
      View toolbarView = this.toolbar;
      if (toolbarView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("toolbar");
         toolbarView = null;
      }

      // A click anywhere on the toolbar, not only on the navigation icon, goes back.
      toolbarView.setOnClickListener(clickedView -> handleBackClick(this, clickedView));
      Toolbar actionBarToolbar = this.toolbar;
      if (actionBarToolbar == null) {
         Intrinsics.throwUninitializedPropertyAccessException("toolbar");
         actionBarToolbar = null;
      }

      this.setSupportActionBar(actionBarToolbar);
      // The ViewModel is built by the injected factory and scoped to this activity.
      this.productionChallanViewModel = new ViewModelProvider(this, this.getAppViewModelFactory()).get(ProductionChallanViewModel.class);
      ProductionChallanViewModel viewModel = this.productionChallanViewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("productionChallanViewModel");
         viewModel = null;
      }

      binding.setViewModel(viewModel);
      // Without a lifecycle owner, LiveData bound in the layout would not update the views.
      binding.setLifecycleOwner(this);
      // Range selection is allowed, and because this activity is the event handler, picked ranges
      // arrive in onDateRangeSelected.
      ConcordCalenderview calenderview = new ConcordCalenderview(this);
      calenderview.setRange_allowed(true);
      binding.filterLayout.plantSelector.setItemClickListener(() -> openPlantSelection(this));
      binding.filterLayout.partySelector.setItemClickListener(() -> openPartySelection(this));
      binding.filterLayout.itemGroupSelector.setItemClickListener(() -> openItemGroupSelection(this));
      binding.filterLayout.itemSelector.setItemClickListener(() -> openItemSelection(this));
      calenderview.setEventHandler(this);
      binding.filterLayout.calendarButton.setOnClickListener(clickedView -> openCalendar(calenderview, clickedView));
      binding.filterLayout.applyButton.setOnClickListener(clickedView -> applyFilter(this, binding, clickedView));
      binding.filterLayout.closeButton.setOnClickListener(clickedView -> hideFilterFragment(this, clickedView));
   }

   @Override
   public boolean onCreateOptionsMenu(@Nullable Menu menu) {
      this.getMenuInflater().inflate(R.menu.filter_menu, menu);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(@NotNull MenuItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      // The filter item shows the panel and the keyboard. Every item,
      // including this one, is still passed to super.
      if (item.getItemId() == R.id.filter) {
         View filterView = this.productionChallanFilterFragment;
         if (filterView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("production_challan_filter_fragment");
            filterView = null;
         }

         KeyboardUtils.showKeyboard(filterView);
         filterView = this.productionChallanFilterFragment;
         if (filterView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("production_challan_filter_fragment");
            filterView = null;
         }

         filterView.setVisibility(View.VISIBLE);
      }

      return super.onOptionsItemSelected(item);
   }

   @NotNull
   public final AppViewModelFactory getAppViewModelFactory() {
      AppViewModelFactory factory = this.appViewModelFactory;
      if (factory != null) {
         return factory;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("appViewmodelFactory");
         return null;
      }
   }

   @Override
   public void onDateSelected(@Nullable Date selectedDate) {
      throw new NotImplementedError("An operation is not implemented: not implemented");
   }
}
