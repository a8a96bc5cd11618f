package unnamed;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.melrarix.concorderp.beans.SelfAttendanceOfflineEntry;

import java.util.List;

/**
 * Room DAO returned by OfflineEntries.getCustomerDao(): attendance punches kept offline (table
 * SelfAttendanceOfflineEntry); its implementation is SelfAttendanceOfflineDao.
 */
@Dao
public interface CustomerDao {
    @Insert
    long insert(SelfAttendanceOfflineEntry attendanceEntry);

    @Delete
    int delete(SelfAttendanceOfflineEntry attendanceEntry);

    @Update
    int update(SelfAttendanceOfflineEntry attendanceEntry);

    @Query("SELECT * FROM SelfAttendanceOfflineEntry")
    List<SelfAttendanceOfflineEntry> getAll();

    @Query("select  * from SelfAttendanceOfflineEntry")
    List<SelfAttendanceOfflineEntry> getAllEntries();

    @Query("SELECT * FROM SelfAttendanceOfflineEntry where employee_id is NOT NULL and employee_id!=0 order  by slNo desc  ")
    LiveData<List<SelfAttendanceOfflineEntry>> observeEmployeeEntries();

    @Query("SELECT * FROM SelfAttendanceOfflineEntry where  muster_employee_id is NOT NULL and muster_employee_id!=0 order by slNo desc  ")
    LiveData<List<SelfAttendanceOfflineEntry>> observeMusterEntries();

    @Query("SELECT * FROM SelfAttendanceOfflineEntry where  (employee_id is NULL or employee_id ==0) and (muster_employee_id is NULL or muster_employee_id==0) order by slNo desc")
    LiveData<List<SelfAttendanceOfflineEntry>> observeUnassignedEntries();

    @Query("select  * from SelfAttendanceOfflineEntry where  punch_app_id IS NOT NULL  AND attendance_id IS NOT NULL ")
    List<SelfAttendanceOfflineEntry> getPunchedEntries();

    @Query("select  * from SelfAttendanceOfflineEntry where slNo=?")
    SelfAttendanceOfflineEntry getById(long slNo);
}
