package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.melrarix.concorderp.beans.OneDayActivityLogItem;

import java.util.List;

/**
 * Room DAO returned by OfflineEntries.getInvoiceDao(): the local activity log (table
 * OneDayActivityLogItem).
 */
@Dao
public interface InvoiceDao {
    @Insert
    void insert(OneDayActivityLogItem item);

    @Query("SELECT * FROM OneDayActivityLogItem")
    List<OneDayActivityLogItem> getAll();
}
