package unnamed;

import androidx.room.Dao;

/**
 * Room DAO returned by OfflineEntries.getLeaveDao(). No screen or worker in the present source
 * calls a query on it, so it declares none.
 */
@Dao
public interface LeaveDao {
}
