package unnamed;

import androidx.room.Dao;

/**
 * Room DAO declared on OfflineEntries for the Account table. No screen or worker in the present source
 * calls a query on it, so it declares none.
 */
@Dao
public interface AccountDao {
}
