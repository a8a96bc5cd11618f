/*
 * Groupie item that inflates the other-accounts production summary header layout. bind leaves the
 * holder untouched, so the header shows only what the layout itself defines.
 */
package com.melrarix.concorderp.beans;

import com.melrarix.concorderp.R;

import com.xwray.groupie.GroupieViewHolder;
import com.xwray.groupie.Item;

public class OtherAccountsProductionSummaryRecyclerviewHeader extends Item<GroupieViewHolder> {

    @Override
    public int getLayout() {
        return  R.layout.other_accounts_production_summary_recyclerview_header;
    }

    @Override
    public void bind(GroupieViewHolder holder, int position) {

    }
}
