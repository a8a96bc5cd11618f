package com.melrarix.concorderp.databinding;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.NotificationBean;
import com.melrarix.concorderp.ui.notifications.AlertsViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingBaseSimple;
import unnamed.BindingItem;
import unnamed.BindingRowAdapter;

/**
 * Binding of res/layout/activity_alerts.xml (root tagged "layout/activity_alerts_0") for the
 * Kotlin alerts screen: the header's back button, the four period filters in their radio group,
 * the progress bar and the list of alerts, all following the variable "viewModel" (a row per
 * date header or alert, each a BindingItem of its row layout).
 */
public class ActivityAlertsBinding extends BindingBaseSimple {
    /** The included header: its back button. */
    public static class Header {
        @NonNull
        public final View backButton;

        Header(View root) {
            backButton = root.findViewById(R.id.backicon);
        }
    }

    @NonNull
    public final Header header;
    @NonNull
    public final RadioGroup dateRadioGroup;
    @NonNull
    public final RadioButton filterOne, filterTwo, filterThree, filterFour;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView noRecordsAvailable;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    protected AlertsViewModel mViewModel;
    private final RowAdapter adapter = new RowAdapter();

    public ActivityAlertsBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        header = new Header(root);
        dateRadioGroup = root.findViewById(R.id.radioGroup);
        filterOne = root.findViewById(R.id.todaystr);
        filterTwo = root.findViewById(R.id.yesterday);
        filterThree = root.findViewById(R.id.weekly);
        filterFour = root.findViewById(R.id.monthly);
        progressBar = root.findViewById(R.id.progressBar);
        noRecordsAvailable = root.findViewById(R.id.no_records_available);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(adapter);
        setRootTag(root);
    }

    public void setViewModel(@Nullable AlertsViewModel viewModel) {
        mViewModel = viewModel;
        observe();
    }

    @Nullable
    public AlertsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        observe();
    }

    private void observe() {
        LifecycleOwner owner = getLifecycleOwner();
        if (owner == null || mViewModel == null) {
            return;
        }
        mViewModel.getProgressVisibility().observe(owner, progressBar::setVisibility);
        mViewModel.getNotifications().observe(owner, items -> {
            adapter.rows = new ArrayList<>(items);
            adapter.notifyDataSetChanged();
            noRecordsAvailable.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /** Rows are BindingItems: a date (alerts_item_date_recyclerview) or an alert (alerts_item_general_recyclerview). */
    static class RowAdapter extends BindingRowAdapter {
        @Override
        protected void bind(View view, BindingItem row) {
            Object model = row.model;
            if (model instanceof NotificationBean) {
                NotificationBean alert = (NotificationBean) model;
                ((TextView) view.findViewById(R.id.title)).setText(alert.getTitle());
                ((TextView) view.findViewById(R.id.description)).setText(alert.getMessage());
                ((TextView) view.findViewById(R.id.date)).setText(alert.getSendDate());
                ImageViewCompat.setImageTintList((ImageView) view.findViewById(R.id.circle), ColorStateList.valueOf(Color.parseColor(alert.getColor())));
            } else {
                ((TextView) view.findViewById(R.id.title)).setText(String.valueOf(model));
            }
        }
    }
}
