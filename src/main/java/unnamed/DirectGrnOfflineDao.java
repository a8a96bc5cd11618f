package unnamed;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;

import com.melrarix.concorderp.beans.DirectGRNOfflineEntry;

import java.util.List;

/**
 * Room DAO of the GRNs saved offline (table DirectGRNOfflineEntry), read and removed by
 * OfflineGRNListActivity.
 */
@Dao
public interface DirectGrnOfflineDao {
    @Query("SELECT * FROM DirectGRNOfflineEntry")
    List<DirectGRNOfflineEntry> getAll();

    @Delete
    int delete(DirectGRNOfflineEntry entry);
}
