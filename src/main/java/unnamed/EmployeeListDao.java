package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.melrarix.concorderp.beans.employeelist.DatumEmployeeListModel;

import java.util.List;

/**
 * Room DAO returned by OfflineEntries.getEmployeeListDao() (table DatumEmployeeListModel); its
 * implementation is DatumEmployeeListDao.
 */
@Dao
public interface EmployeeListDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DatumEmployeeListModel> datumEmployeeListModel);

    @Query("SELECT * FROM DatumEmployeeListModel ORDER BY name")
    List<DatumEmployeeListModel> getAll();

    @Query("DELETE FROM DatumEmployeeListModel")
    void deleteAll();
}
