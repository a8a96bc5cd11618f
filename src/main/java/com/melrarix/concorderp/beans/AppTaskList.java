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
}
