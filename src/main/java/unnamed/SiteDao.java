package unnamed;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.melrarix.concorderp.beans.ExpenseEntryAcountDetails;

import java.util.List;

/**
 * Room DAO returned by OfflineEntries.getSiteDao(): expense entries saved offline (table
 * ExpenseEntryAcountDetails); its implementation is ExpenseEntryDetailsDao.
 */
@Dao
public interface SiteDao {
    @Insert
    void insert(ExpenseEntryAcountDetails details);

    @Update
    void update(ExpenseEntryAcountDetails details);

    @Delete
    int delete(ExpenseEntryAcountDetails details);

    @Query("SELECT * FROM ExpenseEntryAcountDetails  where  AttachmentID IS NOT NULL")
    List<ExpenseEntryAcountDetails> getAll();

    @Query("SELECT * FROM ExpenseEntryAcountDetails  where  AttachmentID IS NULL")
    List<ExpenseEntryAcountDetails> getWithoutAttachment();
}
