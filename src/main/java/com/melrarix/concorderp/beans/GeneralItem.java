/*
 * Alert-list row of view type 1. It carries label, subtitle, value and id strings plus a task
 * name, each with a getter and a setter.
 */
package com.melrarix.concorderp.beans;

public class GeneralItem extends AlertsListItem {
    /**
     * Shares the value 1 with GeneralAlertItem and GrnGeneralItem, so the view type number alone
     * does not tell these classes apart.
     */
    @Override
    public int getViewType() {
        return 1;
    }


    /**
     * label, subtitle, value and id start as null, and the accessors pass them through unchanged.
     */
    public String label;
    public String subtitle;
    public String value;
    public String id;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getId() {
        return id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A tile of AddTasksActivity: the task name it shows and opens by.
     */
    public String taskName;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
