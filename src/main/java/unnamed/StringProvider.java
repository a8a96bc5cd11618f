package unnamed;

import com.google.android.gms.tasks.Task;

public interface StringProvider {

    /**
     * Supplies the string asynchronously as a Task instead of returning it directly.
     */
    Task<String> getItems();
}
