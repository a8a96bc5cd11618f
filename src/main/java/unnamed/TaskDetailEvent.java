package unnamed;

import org.json.JSONObject;

/**
 * EventBus event: a task row's alert button was tapped (MyPendingTaskAdapter posts it); MyPendingTaskFragment
 * opens the close-task dialog for the task it carries.
 */
public class TaskDetailEvent {
    private final JSONObject taskDetail;

    public TaskDetailEvent(JSONObject taskDetail) {
        this.taskDetail = taskDetail;
    }

    public JSONObject getTaskDetail() {
        return taskDetail;
    }
}
