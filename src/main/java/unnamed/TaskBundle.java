/*
 * Groups a TaskHost, a TaskState and a Runnable in final fields set once by the constructor.
 */
package unnamed;

public final class TaskBundle {

    public final TaskHost first;
    public final TaskState second;
    public final Runnable action;

    public TaskBundle(TaskHost first, TaskState second, Runnable action) {
        this.first = first;
        this.second = second;
        this.action = action;
    }

}
