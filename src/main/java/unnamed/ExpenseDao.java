package unnamed;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;

import com.melrarix.concorderp.beans.GpsTrackingItem;

import java.util.List;

/**
 * Room DAO returned by OfflineEntries.getExpenseDao(): location packets kept offline (table
 * GpsTrackingItem) until SyncOfflineLocationData publishes them.
 */
@Dao
public interface ExpenseDao {
    @Query("SELECT * FROM GpsTrackingItem")
    List<GpsTrackingItem> getAll();

    @Delete
    int delete(GpsTrackingItem item);
}
