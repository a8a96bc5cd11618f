package unnamed;

import com.melrarix.concorderp.beans.AppTaskList;

import java.util.List;

import io.reactivex.Observable;

/**
 * Stores task lists. getTasksByDepartment returns them for a token as an Observable.
 */
public interface TaskListStore {

    void insertAll(List<AppTaskList> tasks);

    Observable<List<AppTaskList>> getTasksByDepartment(String token);

    List<AppTaskList> getAll();

    void deleteAll();
}
