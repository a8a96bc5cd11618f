package unnamed;

import com.melrarix.concorderp.beans.AppTaskList;

import java.util.List;

import io.reactivex.Observable;

/**
 * Stores task lists. loadTasks returns them for a token as a Single2.
 */
public interface TaskListStore {

    void setTasks(List<AppTaskList> tasks);

    Observable<List<AppTaskList>> loadTasks(String token);

    List<AppTaskList> getTasks();

    void clearTasks();
}
