package com.xwray.groupie;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Stand-in for Groupie's Item (not served): one row, with its layout and how it is bound.
 */
public abstract class Item<VH extends GroupieViewHolder> implements Group {

    /** The layout resource of the row; also its view type in the adapter. */
    public abstract int getLayout();

    public abstract void bind(@NonNull VH viewHolder, int position);

    @SuppressWarnings("unchecked")
    @NonNull
    public VH createViewHolder(@NonNull View itemView) {
        return (VH) new GroupieViewHolder(itemView);
    }

    @Override
    public void collectItems(List<Item> out) {
        out.add(this);
    }
}
