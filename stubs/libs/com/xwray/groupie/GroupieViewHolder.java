package com.xwray.groupie;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for Groupie's GroupieViewHolder (com.github.lisawray.groupie is not served): the row
 * holder that GroupAdapter creates for an Item's layout.
 */
public class GroupieViewHolder extends RecyclerView.ViewHolder {
    public GroupieViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
