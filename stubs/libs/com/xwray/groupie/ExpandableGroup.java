package com.xwray.groupie;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Groupie's ExpandableGroup (not served): a parent row whose added groups show only
 * while the group is expanded. A click on the parent row toggles it (see GroupAdapter).
 */
public class ExpandableGroup implements Group {
    private final Group parent;
    private final List<Group> children = new ArrayList<>();
    private boolean expanded;

    public ExpandableGroup(Group expandableItem, boolean isExpanded) {
        this.parent = expandableItem;
        this.expanded = isExpanded;
    }

    public void add(Group group) {
        children.add(group);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void onToggleExpanded() {
        expanded = !expanded;
    }

    public Group getGroup(int position) {
        return position == 0 ? parent : children.get(position - 1);
    }

    @Override
    public void collectItems(List<Item> out) {
        parent.collectItems(out);
        if (expanded) {
            for (Group child : children) {
                child.collectItems(out);
            }
        }
    }
}
