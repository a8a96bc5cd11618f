/*
 * Lets the user pick one item for a sale by opening CommonSelectedList with request code 200. On a
 * result, the chosen name becomes the selector's title and the id extra is kept.
 */
package com.melrarix.concorderp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melrarix.concorderp.R;

import java.util.HashMap;

import unnamed.AddItemSalesBinding;
import unnamed.AppConstants;
import androidx.databinding.DataBindingUtil;

public class AddItemSales extends CommonBaseActivity {

    public AddItemSalesBinding binding;

    public String itemName;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (AddItemSalesBinding) DataBindingUtil.setContentView(this, R.layout.add_item_sales);
        binding.itemSelector.setItemClickListener(this::openItemSelector);
    }

    private void openItemSelector() {
        Intent i = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, getUserId());
        params.put(AppConstants.token, getLoginToken());
        // CommonSelectedList receives the endpoint, the user id and token parameters, the JSON
        // keys for id and name, and single-selection mode.
        i.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=app_fill_item");
        i.putExtra(AppConstants.params, params);
        i.putExtra(AppConstants.idKey, AppConstants.id);
        i.putExtra(AppConstants.idName, AppConstants.name);
        i.putExtra(AppConstants.isMulti, false);
        i.putExtra(AppConstants.title, "Select Item");
        startActivityForResult(i, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The name extra becomes the visible title, while itemName holds the id extra, not
                // the name.
                if (requestCode == 200) {
                    binding.itemSelector.setTitle(data.getStringExtra(AppConstants.name));
                            itemName = data.getStringExtra(AppConstants.id);
                }
            }
        }
    }


}
