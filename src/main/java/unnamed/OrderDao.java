package unnamed;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;

import com.melrarix.concorderp.beans.LogbookImageItem;

import java.util.List;

/**
 * Room DAO returned by OfflineEntries.getOrderDao(): the logbook photos waiting for upload (table
 * LogbookImageItem).
 */
@Dao
public interface OrderDao {
    @Query("SELECT * FROM LogbookImageItem")
    List<LogbookImageItem> getAll();

    @Delete
    int delete(LogbookImageItem item);
}
