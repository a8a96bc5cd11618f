package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for Groupie's Section (not served): a run of groups shown one after the other.
 */
public class Section implements Group {
    private final List<Group> children = new ArrayList<>();

    public Section(Group header) {
        children.add(header);
    }

    public Section(Collection<? extends Group> children) {
        this.children.addAll(children);
    }

    @Override
    public void collectItems(List<Item> out) {
        for (Group child : children) {
            child.collectItems(out);
        }
    }
}
