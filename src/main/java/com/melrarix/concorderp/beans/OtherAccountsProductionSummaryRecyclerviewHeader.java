package com.melrarix.concorderp.beans;

import com.melrarix.concorderp.R;

import unnamed.BaseBindingHolder;
import unnamed.ib2;

/**
 * Header for the production summary list; c leaves the holder unchanged at every position.
 */
public class OtherAccountsProductionSummaryRecyclerviewHeader extends ib2 {

    @Override
    public int j() {
        return  R.layout.other_accounts_production_summary_recyclerview_header;
    }

    @Override
    public void c(BaseBindingHolder holder, int position) {

    }
}
