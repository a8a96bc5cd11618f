package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.melrarix.concorderp.beans.GpsPlaybackItem;

import java.util.List;

/**
 * Room DAO returned by OfflineEntries.getTaskDao(): GPS points received over MQTT (table
 * GpsPlaybackItem), stored as they arrive and read back per topic for playback.
 */
@Dao
public interface TaskEntryDao {
    @Insert
    void insert(GpsPlaybackItem item);

    @Query("SELECT * FROM GpsPlaybackItem WHERE topic = ? ORDER BY slNo ASC")
    List<GpsPlaybackItem> getPlaybackItems(String topic);
}
