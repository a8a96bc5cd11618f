package unnamed;

import androidx.room.Dao;

/**
 * Room DAO declared on OfflineEntries for the ChainageDataEntity table. No screen or worker in the present source
 * calls a query on it, so it declares none.
 */
@Dao
public interface ChainageDataDao {
}
