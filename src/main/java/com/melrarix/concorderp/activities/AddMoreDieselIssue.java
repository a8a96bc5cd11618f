/*
 * Hosts a diesel material-issue form fragment and returns its data to the screen that started this
 * one. onCreate inflates the layout through data binding and looks up the fragment by its
 * container id. It then wires the save and cancel buttons to two static handlers, which are passed
 * the activity explicitly. Save asks the fragment for its form JSON and, when that JSON is
 * non-null, returns it as a string extra with RESULT_OK and closes. Otherwise the screen stays
 * open.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.fragments.material_issue.DieselPageMaterialIssue;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import unnamed.ActivityAddMoreDieselIssueBinding;
import unnamed.AppConstants;
import androidx.databinding.DataBindingUtil;
import kotlin.jvm.internal.Intrinsics;

public final class AddMoreDieselIssue extends AppCompatActivity {
    public ActivityAddMoreDieselIssueBinding binding;

    /**
     * A page that was not found is treated the same as a page with no form data: no result is set
     * and the activity stays open.
     */
    public static final void onSaveClicked(DieselPageMaterialIssue dieselPage,AddMoreDieselIssue activity,View v){
        Intrinsics.checkNotNullParameter(activity, "this$0");
        JSONObject formData =dieselPage!=null?dieselPage.getFormData():null;
        if (formData!=null){
            Intent intent = new Intent();
            intent.putExtra(AppConstants.resultData, formData.toString());
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }

    }

    /**
     * The handler finishes without calling setResult, so the caller receives RESULT_CANCELED and
     * no data.
     */
    public static final void onCancelClicked(AddMoreDieselIssue activity, View v){
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewDataBinding contentView = DataBindingUtil.setContentView(this,R.layout.activity_add_more_diesel_issue);
        Intrinsics.checkNotNullExpressionValue(contentView,"setContentView(this, R.l\u2026ty_add_more_diesel_issue)");
        this.binding = (ActivityAddMoreDieselIssueBinding) contentView;
        // findFragmentById returns null when the container holds no fragment, and onSaveClicked
        // tolerates that. A fragment of another type in this container would throw
        // ClassCastException here.
        DieselPageMaterialIssue dieselPage = (DieselPageMaterialIssue)this.getSupportFragmentManager().findFragmentById(R.id.diesel_fragment);

        ActivityAddMoreDieselIssueBinding binding = this.binding;
        ActivityAddMoreDieselIssueBinding binding2 = null;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityAddMoreDieselIssueBinding");
            binding = null;
        }

        AddMoreDieselIssue activity = this;
        // The listener captures the fragment reference looked up once in onCreate, together with
        // this activity instance.
        binding.saveButton.setOnClickListener(view -> AddMoreDieselIssue.onSaveClicked(dieselPage,activity,view));

        ActivityAddMoreDieselIssueBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityAddMoreDieselIssueBinding");
            binding3 = null;
        } else {
            binding2 = binding3;
        }

        binding2.cancelButton.setOnClickListener(v -> AddMoreDieselIssue.onCancelClicked(activity,v));

    }
}
