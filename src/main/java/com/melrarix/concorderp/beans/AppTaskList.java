package com.melrarix.concorderp.beans;

/**
 * Plain holder for one task: name, status, description, id, and progress measured against total.
 */
public class AppTaskList {

    public int total;

    public String status ;
    public String name;
    public String description;
    public String id;
    /**
     * Starts at 0. total has no initializer either, so it is also 0 until setTotal runs.
     */
    public int progress = 0;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String Status) {
        this.status = Status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public void setId(String id) {
        this.id = id;
    }

    /**
     * The Room columns of table AppTaskList (task_name, icon, group, department, priority, slNo),
     * read and written by TaskDao_Impl.
     */
    public String taskName;
    public String icon;
    public String group;
    public String department;
    public int priority;
    public int slNo;

    public String getTaskName() {
        return taskName;
    }

    public String getIcon() {
        return icon;
    }

    public String getGroup() {
        return group;
    }

    public String getDepartment() {
        return department;
    }

    public int getPriority() {
        return priority;
    }

    public int getSlNo() {
        return slNo;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSlNo(int slNo) {
        this.slNo = slNo;
    }

    /**
     * AddTasksActivity's names: the task id stays on the row (no column), and the header under
     * which a tile is shown ("date") is kept in the department column; the Master / Transaction /
     * Reports key it filters on is the group column.
     */
    public String taskId;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDate() {
        return department;
    }

    public void setDate(String date) {
        this.department = date;
    }
}
