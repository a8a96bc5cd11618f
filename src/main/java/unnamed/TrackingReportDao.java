package unnamed;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.melrarix.concorderp.beans.EmployeeTrackingReportItem;

import java.util.List;

/**
 * Room DAO of the last known position of each tracked employee (table EmployeeTrackingReportItem,
 * one row per employee_id, as OfflineEntries_Impl creates it).
 */
@Dao
public interface TrackingReportDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(EmployeeTrackingReportItem item);

    @Update
    void update(EmployeeTrackingReportItem item);

    @Query("SELECT * FROM EmployeeTrackingReportItem")
    List<EmployeeTrackingReportItem> getAll();

    @Query("SELECT * FROM EmployeeTrackingReportItem")
    LiveData<List<EmployeeTrackingReportItem>> observeAll();
}
