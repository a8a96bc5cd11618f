package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for Groupie's GroupAdapter (not served): a RecyclerView adapter over groups. Rows are
 * the groups' items flattened in order; the row layout is the item's layout. A click on the first
 * row of an ExpandableGroup expands or collapses it.
 */
public class GroupAdapter<VH extends GroupieViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<Group> groups = new ArrayList<>();
    private final List<Item> rows = new ArrayList<>();

    public void clear() {
        groups.clear();
        refresh();
    }

    public void addAll(@NonNull Collection<? extends Group> newGroups) {
        groups.addAll(newGroups);
        refresh();
    }

    private void refresh() {
        rows.clear();
        for (Group group : groups) {
            group.collectItems(rows);
        }
        notifyDataSetChanged();
    }

    public Item getItem(int position) {
        return rows.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getLayout();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (Item item : rows) {
            if (item.getLayout() == viewType) {
                return (VH) item.createViewHolder(view);
            }
        }
        return (VH) new GroupieViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Item item = rows.get(position);
        item.bind(holder, position);
        holder.itemView.setOnClickListener(v -> {
            for (Group group : groups) {
                if (group instanceof ExpandableGroup && ((ExpandableGroup) group).getGroup(0) == item) {
                    ((ExpandableGroup) group).onToggleExpanded();
                    refresh();
                    return;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
