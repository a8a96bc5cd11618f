package unnamed;

import com.melrarix.concorderp.beans.AppTaskList;

import java.util.List;

/**
 * Stores task lists. loadTasks returns them for a token as a Single2.
 */
public interface TaskListStore {

    void setTasks(List<AppTaskList> tasks);

    Single2<List<AppTaskList>> loadTasks(String token);

    List<AppTaskList> getTasks();

    void clearTasks();
}
