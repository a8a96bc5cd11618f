/*
 * Stores and reads SelfAttendanceOfflineEntry rows in one Room table through fixed SQL. The
 * constructor builds an insertion adapter, a delete adapter and an update adapter keyed on slNo,
 * and two shared statements, all bound to the same RoomDatabase. insert, delete and update each
 * run their adapter inside a transaction that is marked successful only after the adapter returns.
 * The blocking reads take a pooled RoomSQLiteQuery, walk a cursor and copy its twenty-two columns
 * by name onto new entries. The three observe methods wrap their query in LiveData that reruns
 * whenever the table changes, and they sort rows by which employee column is set.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melrarix.concorderp.beans.SelfAttendanceOfflineEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements CustomerDao for the SelfAttendanceOfflineEntry table. Every method works through the
 * single database passed to the constructor. Every read maps columns by name, so the table must
 * keep each column the queries name, or getColumnIndexOrThrow fails at read time.
 */
public final class SelfAttendanceOfflineDao implements CustomerDao {
  /**
   * The one RoomDatabase shared by every adapter, statement and query here. insert, delete and
   * update open their transactions on it. The LiveData methods take its invalidation tracker to
   * learn when SelfAttendanceOfflineEntry changes.
   */
  public final RoomDatabase database;

  /**
   * Holds the compiled INSERT for a whole entry. insert calls insertAndReturnId on it, which binds
   * the entry through the adapter's bind and runs the statement once.
   */
  public final EntityInsertionAdapter<SelfAttendanceOfflineEntry> __insertionAdapterOfSelfAttendanceOfflineEntry;

  /**
   * Removes a row matched on slNo alone. Its handle call returns how many rows were deleted, and
   * delete passes that count back.
   */
  public final EntityDeletionOrUpdateAdapter<SelfAttendanceOfflineEntry> __deletionAdapterOfSelfAttendanceOfflineEntry;

  /**
   * Rewrites every column of the row whose slNo matches the entry's. Its handle call returns the
   * affected row count, and update returns that count.
   */
  public final EntityDeletionOrUpdateAdapter<SelfAttendanceOfflineEntry> __updateAdapterOfSelfAttendanceOfflineEntry;

  /**
   * Empties the table with one parameterless DELETE. A SharedSQLiteStatement keeps a single
   * compiled statement for reuse, so each use must acquire it and release it after executing.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Deletes every entry except the earliest and the latest of each day.
  public final SharedSQLiteStatement __preparedStmtOfDeleteDuplicates;

  /**
   * Only builds the five statement holders against __db and touches no table yet. Room compiles
   * each createQuery text when the statement is first acquired, so a schema mismatch shows up on
   * first use rather than here.
   */
  public SelfAttendanceOfflineDao(final RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfSelfAttendanceOfflineEntry = new EntityInsertionAdapter<SelfAttendanceOfflineEntry>(__db) {
      @Override
      public String createQuery() {
        // The column list and bind fill placeholders 1 to 22 in the same order, so adding or
        // moving a column means changing both. OR ABORT makes a constraint conflict stop this
        // statement with an exception rather than replace or skip the row. nullif(?, 0) writes an
        // slNo of 0 as NULL; where slNo is the table's integer primary key, SQLite then assigns a
        // fresh rowid. Any other slNo, such as 15, is stored as given.
        return "INSERT OR ABORT INTO `SelfAttendanceOfflineEntry` (`date_time`,`image_path`,`user_id`,`address`,`longitude`,`latitude`,`deviceid`,`main_url`,`employee_id`,`muster_employee_id`,`text_synced`,`image_synced`,`text_sync_error`,`image_sync_error`,`generated_image_name`,`server_image_sent`,`back_blaze_setting`,`retry_count`,`api_url`,`attendance_id`,`punch_app_id`,`slNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final SelfAttendanceOfflineEntry value) {
        // Each String field takes bindNull when absent and bindString otherwise, because the
        // platform's SQLite statements reject a null passed to bindString. The same pattern
        // repeats for placeholders 1 to 10, 13 to 15, 17 and 19 to 21.
        if (value.getDateTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDateTime());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImagePath());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLongitude());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLatitude());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceId());
        }
        if (value.getMainUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMainUrl());
        }
        if (value.getEmployeeId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmployeeId());
        }
        if (value.getMusterEmployeeId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMusterEmployeeId());
        }
        // value11 (text_synced) and value12 (image_synced) are primitive ints read straight from the fields, so they are
        // never null and always bound as numbers.
        stmt.bindLong(11, value.value11);
        stmt.bindLong(12, value.value12);
        if (value.getTextSyncError() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTextSyncError());
        }
        if (value.getImageSyncError() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getImageSyncError());
        }
        if (value.getGeneratedImageName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGeneratedImageName());
        }
        // server_image_sent comes from an int getter, so it is always bound as a number with no
        // null branch.
        stmt.bindLong(16, value.getServerImageSent());
        if (value.getBackBlazeSetting() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBackBlazeSetting());
        }
        // retry_count likewise comes from an int getter and is bound as a plain number. A new
        // entry therefore stores whatever count it holds, 0 if it was never raised.
        stmt.bindLong(18, value.getRetryCount());
        if (value.getApiUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getApiUrl());
        }
        if (value.getAttendanceId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAttendanceId());
        }
        if (value.getPunchAppId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getPunchAppId());
        }
        // slNo fills the nullif placeholder. An entry still holding 0 here gets a key chosen by
        // the database, and insert hands that key back to the caller.
        stmt.bindLong(22, value.getSlNo());
      }
    };
    // Matches on slNo only, so every other field of the passed entry is ignored. A stale copy that
    // carries the right slNo still removes the current row.
    this.__deletionAdapterOfSelfAttendanceOfflineEntry = new EntityDeletionOrUpdateAdapter<SelfAttendanceOfflineEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SelfAttendanceOfflineEntry` WHERE `slNo` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final SelfAttendanceOfflineEntry value) {
        // The single placeholder is the WHERE slNo value, bound as a long from getSlNo.
        stmt.bindLong(1, value.getSlNo());
      }
    };
    // Builds the full-row update that update runs through handle.
    this.__updateAdapterOfSelfAttendanceOfflineEntry = new EntityDeletionOrUpdateAdapter<SelfAttendanceOfflineEntry>(__db) {
      @Override
      public String createQuery() {
        // Sets all twenty-two columns, slNo included, on the row found by slNo. OR ABORT raises an
        // exception on a conflict with any constraint the table declares, and that row keeps its
        // old values.
        return "UPDATE OR ABORT `SelfAttendanceOfflineEntry` SET `date_time` = ?,`image_path` = ?,`user_id` = ?,`address` = ?,`longitude` = ?,`latitude` = ?,`deviceid` = ?,`main_url` = ?,`employee_id` = ?,`muster_employee_id` = ?,`text_synced` = ?,`image_synced` = ?,`text_sync_error` = ?,`image_sync_error` = ?,`generated_image_name` = ?,`server_image_sent` = ?,`back_blaze_setting` = ?,`retry_count` = ?,`api_url` = ?,`attendance_id` = ?,`punch_app_id` = ?,`slNo` = ? WHERE `slNo` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final SelfAttendanceOfflineEntry value) {
        // Placeholders 1 to 21 are filled exactly as in the insert's bind, so the two methods must
        // change together whenever a column is added, removed or reordered.
        if (value.getDateTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDateTime());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImagePath());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLongitude());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLatitude());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceId());
        }
        if (value.getMainUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMainUrl());
        }
        if (value.getEmployeeId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmployeeId());
        }
        if (value.getMusterEmployeeId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMusterEmployeeId());
        }
        // value11 and value12 are bound unconditionally here too, so they overwrite text_synced
        // and image_synced on every update, even when only another field changed.
        stmt.bindLong(11, value.value11);
        stmt.bindLong(12, value.value12);
        if (value.getTextSyncError() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTextSyncError());
        }
        if (value.getImageSyncError() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getImageSyncError());
        }
        if (value.getGeneratedImageName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGeneratedImageName());
        }
        // server_image_sent and, two steps below, retry_count are always written, so an update
        // with a fresh entry object resets them to that object's values.
        stmt.bindLong(16, value.getServerImageSent());
        if (value.getBackBlazeSetting() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBackBlazeSetting());
        }
        stmt.bindLong(18, value.getRetryCount());
        if (value.getApiUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getApiUrl());
        }
        if (value.getAttendanceId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAttendanceId());
        }
        if (value.getPunchAppId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getPunchAppId());
        }
        // Placeholder 22 sets slNo and placeholder 23 selects the row, and both read getSlNo. The
        // key is written back unchanged, so this update never moves a row to a new key; an entry
        // with slNo 9 yields SET slNo = 9 WHERE slNo = 9.
        stmt.bindLong(22, value.getSlNo());
        stmt.bindLong(23, value.getSlNo());
      }
    };
    // The DELETE has no WHERE clause, so every row goes, and there are no bindings to clear
    // between uses.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SelfAttendanceOfflineEntry";
        return _query;
      }
    };
    // A row survives only if its timestamp equals the earliest or the latest of its day. For one
    // day with entries at 09:00, 12:30 and 18:00, the minimum is 09:00 and the maximum is 18:00,
    // so only the 12:30 row is deleted. A day with a single entry keeps it, because that entry is
    // both the minimum and the maximum.
    this.__preparedStmtOfDeleteDuplicates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // datetime() includes the day, so one day's extremes shield another day's row only when
        // both timestamps are identical. Rows that share the exact earliest or latest timestamp of
        // their day all survive. If any date_time cannot be parsed, datetime() gives NULL and the
        // subqueries then contain NULL. NOT IN against a list holding NULL is never true, so in
        // that case no row is deleted.
        final String _query = "delete  from SelfAttendanceOfflineEntry where datetime(date_time) not in (select min(datetime(date_time))   from SelfAttendanceOfflineEntry  group by date(date_time) ) and datetime(date_time) not in (select max(datetime(date_time))   from SelfAttendanceOfflineEntry  group by date(date_time) )";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction. setTransactionSuccessful is reached only if
   * insertAndReturnId returns, so a thrown conflict skips it, and endTransaction in finally rolls
   * back before the exception reaches the caller. The returned long is the id the insert reports
   * for the new row.
   */
  @Override
  public long insert(final SelfAttendanceOfflineEntry attendanceEntry) {
    // Room throws here if the calling thread is inside a coroutine-based transaction, where this
    // blocking transaction must not be opened.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      final long _result = this.__insertionAdapterOfSelfAttendanceOfflineEntry.insertAndReturnId(attendanceEntry);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      // Always ends the transaction and commits only when it was marked successful. Leaving it
      // open would keep the database locked for other threads.
      this.database.endTransaction();
    }
  }

  /**
   * Returns 1 when a row with the entry's slNo existed and 0 otherwise. _total starts at zero and
   * takes handle's count, so a missing row is reported as 0 rather than as an error.
   */
  @Override
  public int delete(final SelfAttendanceOfflineEntry attendanceEntry) {
    this.database.assertNotSuspendingTransaction();
    int _total = 0;
    this.database.beginTransaction();
    try {
      // handle binds only the slNo through the delete adapter and runs it once, giving the number
      // of rows removed.
      _total +=__deletionAdapterOfSelfAttendanceOfflineEntry.handle(attendanceEntry);
      this.database.setTransactionSuccessful();
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns the number of rows rewritten, which is 0 when no row has the entry's slNo. In that
   * case nothing is inserted either, so callers must insert new entries through insert.
   */
  @Override
  public int update(final SelfAttendanceOfflineEntry attendanceEntry) {
    this.database.assertNotSuspendingTransaction();
    int _total = 0;
    this.database.beginTransaction();
    try {
      // A conflict thrown from handle skips setTransactionSuccessful, so endTransaction rolls the
      // row back to its previous values.
      _total +=__updateAdapterOfSelfAttendanceOfflineEntry.handle(attendanceEntry);
      this.database.setTransactionSuccessful();
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Reads the whole table with no ORDER BY, so the list comes back in whatever order SQLite
   * produces. An empty table gives an empty list, never null. The read runs on the caller's
   * thread.
   */
  @Override
  public List<SelfAttendanceOfflineEntry> getAll() {
    final String _sql = "SELECT * FROM SelfAttendanceOfflineEntry";
    // acquire takes a query object from Room's shared pool, sized for zero arguments. It must go
    // back through release, which the finally block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    // The query runs without copying the cursor and without a cancellation signal, so the loop
    // reads the live cursor until it is closed.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException for a missing name, so a renamed column fails loudly instead of
      // filling the wrong field.
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceid");
      final int _cursorIndexOfMainUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_url");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfMusterEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "muster_employee_id");
      final int _cursorIndexOfTextSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "text_synced");
      final int _cursorIndexOfImageSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "image_synced");
      final int _cursorIndexOfTextSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "text_sync_error");
      final int _cursorIndexOfImageSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "image_sync_error");
      final int _cursorIndexOfGeneratedImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "generated_image_name");
      final int _cursorIndexOfServerImageSent = CursorUtil.getColumnIndexOrThrow(_cursor, "server_image_sent");
      final int _cursorIndexOfBackBlazeSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "back_blaze_setting");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfApiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "api_url");
      final int _cursorIndexOfAttendanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance_id");
      final int _cursorIndexOfPunchAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "punch_app_id");
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      // Sizing the list to getCount avoids regrowing it while rows are added.
      final List<SelfAttendanceOfflineEntry> _result = new ArrayList<SelfAttendanceOfflineEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SelfAttendanceOfflineEntry _item;
        _item = new SelfAttendanceOfflineEntry();
        final String _tmpDateTime;
        // Each text column is checked with isNull first, so a NULL cell reaches the entry as a
        // Java null and stays distinct from stored text.
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmpDateTime = null;
        } else {
          _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        _item.setDateTime(_tmpDateTime);
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        _item.setImagePath(_tmpImagePath);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _item.setAddress(_tmpAddress);
        final String _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        final String _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpMainUrl;
        if (_cursor.isNull(_cursorIndexOfMainUrl)) {
          _tmpMainUrl = null;
        } else {
          _tmpMainUrl = _cursor.getString(_cursorIndexOfMainUrl);
        }
        _item.setMainUrl(_tmpMainUrl);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _item.setEmployeeId(_tmpEmployeeId);
        final String _tmpMusterEmployeeId;
        if (_cursor.isNull(_cursorIndexOfMusterEmployeeId)) {
          _tmpMusterEmployeeId = null;
        } else {
          _tmpMusterEmployeeId = _cursor.getString(_cursorIndexOfMusterEmployeeId);
        }
        _item.setMusterEmployeeId(_tmpMusterEmployeeId);
        // text_synced and image_synced go into the int fields value11 and value12 through getInt
        // with no isNull check, matching how bind writes them as plain numbers.
        _item.value11 = _cursor.getInt(_cursorIndexOfTextSynced);
        _item.value12 = _cursor.getInt(_cursorIndexOfImageSynced);
        final String _tmpTextSyncError;
        if (_cursor.isNull(_cursorIndexOfTextSyncError)) {
          _tmpTextSyncError = null;
        } else {
          _tmpTextSyncError = _cursor.getString(_cursorIndexOfTextSyncError);
        }
        _item.setTextSyncError(_tmpTextSyncError);
        final String _tmpImageSyncError;
        if (_cursor.isNull(_cursorIndexOfImageSyncError)) {
          _tmpImageSyncError = null;
        } else {
          _tmpImageSyncError = _cursor.getString(_cursorIndexOfImageSyncError);
        }
        _item.setImageSyncError(_tmpImageSyncError);
        final String _tmpGeneratedImageName;
        if (_cursor.isNull(_cursorIndexOfGeneratedImageName)) {
          _tmpGeneratedImageName = null;
        } else {
          _tmpGeneratedImageName = _cursor.getString(_cursorIndexOfGeneratedImageName);
        }
        _item.setGeneratedImageName(_tmpGeneratedImageName);
        // server_image_sent and retry_count are also read as ints through their setters, with no
        // null branch.
        _item.setServerImageSent(_cursor.getInt(_cursorIndexOfServerImageSent));
        final String _tmpBackBlazeSetting;
        if (_cursor.isNull(_cursorIndexOfBackBlazeSetting)) {
          _tmpBackBlazeSetting = null;
        } else {
          _tmpBackBlazeSetting = _cursor.getString(_cursorIndexOfBackBlazeSetting);
        }
        _item.setBackBlazeSetting(_tmpBackBlazeSetting);
        _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
        final String _tmpApiUrl;
        if (_cursor.isNull(_cursorIndexOfApiUrl)) {
          _tmpApiUrl = null;
        } else {
          _tmpApiUrl = _cursor.getString(_cursorIndexOfApiUrl);
        }
        _item.setApiUrl(_tmpApiUrl);
        final String _tmpAttendanceId;
        if (_cursor.isNull(_cursorIndexOfAttendanceId)) {
          _tmpAttendanceId = null;
        } else {
          _tmpAttendanceId = _cursor.getString(_cursorIndexOfAttendanceId);
        }
        _item.setAttendanceId(_tmpAttendanceId);
        final String _tmpPunchAppId;
        if (_cursor.isNull(_cursorIndexOfPunchAppId)) {
          _tmpPunchAppId = null;
        } else {
          _tmpPunchAppId = _cursor.getString(_cursorIndexOfPunchAppId);
        }
        _item.setPunchAppId(_tmpPunchAppId);
        // slNo is the key that delete, update and getById match on. Keeping it on the entry lets a
        // caller write changes back to the same row.
        _item.setSlNo(_cursor.getInt(_cursorIndexOfSlNo));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, so the query goes back only once
      // nothing reads from it. The finally block runs even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the same unfiltered, unordered select as getAll and maps rows identically, so for the
   * same table state both return lists with equal contents.
   */
  @Override
  public List<SelfAttendanceOfflineEntry> getAllEntries() {
    final String _sql = "select  * from SelfAttendanceOfflineEntry";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // The same twenty-two names are resolved as in getAll. A column missing from the table
      // throws here before any row is read.
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceid");
      final int _cursorIndexOfMainUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_url");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfMusterEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "muster_employee_id");
      final int _cursorIndexOfTextSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "text_synced");
      final int _cursorIndexOfImageSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "image_synced");
      final int _cursorIndexOfTextSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "text_sync_error");
      final int _cursorIndexOfImageSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "image_sync_error");
      final int _cursorIndexOfGeneratedImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "generated_image_name");
      final int _cursorIndexOfServerImageSent = CursorUtil.getColumnIndexOrThrow(_cursor, "server_image_sent");
      final int _cursorIndexOfBackBlazeSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "back_blaze_setting");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfApiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "api_url");
      final int _cursorIndexOfAttendanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance_id");
      final int _cursorIndexOfPunchAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "punch_app_id");
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      // On an empty table the loop exits at once and the empty list is returned.
      final List<SelfAttendanceOfflineEntry> _result = new ArrayList<SelfAttendanceOfflineEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SelfAttendanceOfflineEntry _item;
        _item = new SelfAttendanceOfflineEntry();
        final String _tmpDateTime;
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmpDateTime = null;
        } else {
          _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        _item.setDateTime(_tmpDateTime);
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        _item.setImagePath(_tmpImagePath);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _item.setAddress(_tmpAddress);
        final String _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        final String _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpMainUrl;
        if (_cursor.isNull(_cursorIndexOfMainUrl)) {
          _tmpMainUrl = null;
        } else {
          _tmpMainUrl = _cursor.getString(_cursorIndexOfMainUrl);
        }
        _item.setMainUrl(_tmpMainUrl);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _item.setEmployeeId(_tmpEmployeeId);
        final String _tmpMusterEmployeeId;
        if (_cursor.isNull(_cursorIndexOfMusterEmployeeId)) {
          _tmpMusterEmployeeId = null;
        } else {
          _tmpMusterEmployeeId = _cursor.getString(_cursorIndexOfMusterEmployeeId);
        }
        _item.setMusterEmployeeId(_tmpMusterEmployeeId);
        // The two sync flags are copied as plain ints, as in the other reads.
        _item.value11 = _cursor.getInt(_cursorIndexOfTextSynced);
        _item.value12 = _cursor.getInt(_cursorIndexOfImageSynced);
        final String _tmpTextSyncError;
        if (_cursor.isNull(_cursorIndexOfTextSyncError)) {
          _tmpTextSyncError = null;
        } else {
          _tmpTextSyncError = _cursor.getString(_cursorIndexOfTextSyncError);
        }
        _item.setTextSyncError(_tmpTextSyncError);
        final String _tmpImageSyncError;
        if (_cursor.isNull(_cursorIndexOfImageSyncError)) {
          _tmpImageSyncError = null;
        } else {
          _tmpImageSyncError = _cursor.getString(_cursorIndexOfImageSyncError);
        }
        _item.setImageSyncError(_tmpImageSyncError);
        final String _tmpGeneratedImageName;
        if (_cursor.isNull(_cursorIndexOfGeneratedImageName)) {
          _tmpGeneratedImageName = null;
        } else {
          _tmpGeneratedImageName = _cursor.getString(_cursorIndexOfGeneratedImageName);
        }
        _item.setGeneratedImageName(_tmpGeneratedImageName);
        // server_image_sent and, below it, retry_count are set from getInt without a null check.
        _item.setServerImageSent(_cursor.getInt(_cursorIndexOfServerImageSent));
        final String _tmpBackBlazeSetting;
        if (_cursor.isNull(_cursorIndexOfBackBlazeSetting)) {
          _tmpBackBlazeSetting = null;
        } else {
          _tmpBackBlazeSetting = _cursor.getString(_cursorIndexOfBackBlazeSetting);
        }
        _item.setBackBlazeSetting(_tmpBackBlazeSetting);
        _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
        final String _tmpApiUrl;
        if (_cursor.isNull(_cursorIndexOfApiUrl)) {
          _tmpApiUrl = null;
        } else {
          _tmpApiUrl = _cursor.getString(_cursorIndexOfApiUrl);
        }
        _item.setApiUrl(_tmpApiUrl);
        final String _tmpAttendanceId;
        if (_cursor.isNull(_cursorIndexOfAttendanceId)) {
          _tmpAttendanceId = null;
        } else {
          _tmpAttendanceId = _cursor.getString(_cursorIndexOfAttendanceId);
        }
        _item.setAttendanceId(_tmpAttendanceId);
        final String _tmpPunchAppId;
        if (_cursor.isNull(_cursorIndexOfPunchAppId)) {
          _tmpPunchAppId = null;
        } else {
          _tmpPunchAppId = _cursor.getString(_cursorIndexOfPunchAppId);
        }
        _item.setPunchAppId(_tmpPunchAppId);
        // slNo is set last, giving each entry the key that delete and update will match.
        _item.setSlNo(_cursor.getInt(_cursorIndexOfSlNo));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Close then release, in the same order and for the same reason as in getAll.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData whose value call() recomputes on Room's query executor each time the tracker
   * reports a change to the table while the LiveData is observed. No query runs on the caller's
   * thread.
   */
  @Override
  public LiveData<List<SelfAttendanceOfflineEntry>> observeEmployeeEntries() {
    // Keeps rows whose employee_id is set and not equal to 0, highest slNo first, so slNo values
    // 3, 8 and 5 come back as 8, 5, 3. A row with both employee_id and muster_employee_id set
    // appears here and also in observeMusterEntries.
    final String _sql = "SELECT * FROM SelfAttendanceOfflineEntry where employee_id is NOT NULL and employee_id!=0 order  by slNo desc  ";
    // With no arguments there is nothing to rebind, so call() can run this same statement
    // unchanged on every refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names what the tracker watches. The false flag means the query is not
    // wrapped in a transaction when it runs.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"SelfAttendanceOfflineEntry"}, false, new Callable<List<SelfAttendanceOfflineEntry>>() {
      @Override
      public List<SelfAttendanceOfflineEntry> call() throws Exception {
        // Each refresh opens a new cursor and builds a fresh list, so observers receive a new list
        // object per change rather than a changed old one.
        final Cursor _cursor = DBUtil.query(SelfAttendanceOfflineDao.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceid");
          final int _cursorIndexOfMainUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_url");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfMusterEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "muster_employee_id");
          final int _cursorIndexOfTextSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "text_synced");
          final int _cursorIndexOfImageSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "image_synced");
          final int _cursorIndexOfTextSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "text_sync_error");
          final int _cursorIndexOfImageSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "image_sync_error");
          final int _cursorIndexOfGeneratedImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "generated_image_name");
          final int _cursorIndexOfServerImageSent = CursorUtil.getColumnIndexOrThrow(_cursor, "server_image_sent");
          final int _cursorIndexOfBackBlazeSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "back_blaze_setting");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfApiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "api_url");
          final int _cursorIndexOfAttendanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance_id");
          final int _cursorIndexOfPunchAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "punch_app_id");
          final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
          // The list is sized to the filtered row count, which is only the employee rows.
          final List<SelfAttendanceOfflineEntry> _result = new ArrayList<SelfAttendanceOfflineEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SelfAttendanceOfflineEntry _item;
            _item = new SelfAttendanceOfflineEntry();
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            _item.setDateTime(_tmpDateTime);
            final String _tmpImagePath;
            if (_cursor.isNull(_cursorIndexOfImagePath)) {
              _tmpImagePath = null;
            } else {
              _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            }
            _item.setImagePath(_tmpImagePath);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            _item.setAddress(_tmpAddress);
            final String _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            }
            _item.setLongitude(_tmpLongitude);
            final String _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            }
            _item.setLatitude(_tmpLatitude);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.setDeviceId(_tmpDeviceId);
            final String _tmpMainUrl;
            if (_cursor.isNull(_cursorIndexOfMainUrl)) {
              _tmpMainUrl = null;
            } else {
              _tmpMainUrl = _cursor.getString(_cursorIndexOfMainUrl);
            }
            _item.setMainUrl(_tmpMainUrl);
            final String _tmpEmployeeId;
            if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
              _tmpEmployeeId = null;
            } else {
              _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
            }
            _item.setEmployeeId(_tmpEmployeeId);
            final String _tmpMusterEmployeeId;
            if (_cursor.isNull(_cursorIndexOfMusterEmployeeId)) {
              _tmpMusterEmployeeId = null;
            } else {
              _tmpMusterEmployeeId = _cursor.getString(_cursorIndexOfMusterEmployeeId);
            }
            _item.setMusterEmployeeId(_tmpMusterEmployeeId);
            _item.value11 = _cursor.getInt(_cursorIndexOfTextSynced);
            _item.value12 = _cursor.getInt(_cursorIndexOfImageSynced);
            final String _tmpTextSyncError;
            if (_cursor.isNull(_cursorIndexOfTextSyncError)) {
              _tmpTextSyncError = null;
            } else {
              _tmpTextSyncError = _cursor.getString(_cursorIndexOfTextSyncError);
            }
            _item.setTextSyncError(_tmpTextSyncError);
            final String _tmpImageSyncError;
            if (_cursor.isNull(_cursorIndexOfImageSyncError)) {
              _tmpImageSyncError = null;
            } else {
              _tmpImageSyncError = _cursor.getString(_cursorIndexOfImageSyncError);
            }
            _item.setImageSyncError(_tmpImageSyncError);
            final String _tmpGeneratedImageName;
            if (_cursor.isNull(_cursorIndexOfGeneratedImageName)) {
              _tmpGeneratedImageName = null;
            } else {
              _tmpGeneratedImageName = _cursor.getString(_cursorIndexOfGeneratedImageName);
            }
            _item.setGeneratedImageName(_tmpGeneratedImageName);
            _item.setServerImageSent(_cursor.getInt(_cursorIndexOfServerImageSent));
            final String _tmpBackBlazeSetting;
            if (_cursor.isNull(_cursorIndexOfBackBlazeSetting)) {
              _tmpBackBlazeSetting = null;
            } else {
              _tmpBackBlazeSetting = _cursor.getString(_cursorIndexOfBackBlazeSetting);
            }
            _item.setBackBlazeSetting(_tmpBackBlazeSetting);
            _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
            final String _tmpApiUrl;
            if (_cursor.isNull(_cursorIndexOfApiUrl)) {
              _tmpApiUrl = null;
            } else {
              _tmpApiUrl = _cursor.getString(_cursorIndexOfApiUrl);
            }
            _item.setApiUrl(_tmpApiUrl);
            final String _tmpAttendanceId;
            if (_cursor.isNull(_cursorIndexOfAttendanceId)) {
              _tmpAttendanceId = null;
            } else {
              _tmpAttendanceId = _cursor.getString(_cursorIndexOfAttendanceId);
            }
            _item.setAttendanceId(_tmpAttendanceId);
            final String _tmpPunchAppId;
            if (_cursor.isNull(_cursorIndexOfPunchAppId)) {
              _tmpPunchAppId = null;
            } else {
              _tmpPunchAppId = _cursor.getString(_cursorIndexOfPunchAppId);
            }
            _item.setPunchAppId(_tmpPunchAppId);
            // slNo is read as an int, and the list keeps the descending order the query imposed.
            _item.setSlNo(_cursor.getInt(_cursorIndexOfSlNo));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays held so the next refresh can reuse
          // it.
          _cursor.close();
        }
      }

      // The query is reused on every refresh, so it is released only when the callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Works like observeEmployeeEntries and watches the same table, but filters on
   * muster_employee_id.
   */
  @Override
  public LiveData<List<SelfAttendanceOfflineEntry>> observeMusterEntries() {
    // Mirrors the employee filter: a row whose muster_employee_id is NULL or 0 is left out,
    // whatever its employee_id holds. Rows are ordered highest slNo first.
    final String _sql = "SELECT * FROM SelfAttendanceOfflineEntry where  muster_employee_id is NOT NULL and muster_employee_id!=0 order by slNo desc  ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return this.database.getInvalidationTracker().createLiveData(new String[]{"SelfAttendanceOfflineEntry"}, false, new Callable<List<SelfAttendanceOfflineEntry>>() {
      @Override
      public List<SelfAttendanceOfflineEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(SelfAttendanceOfflineDao.this.database, _statement, false, null);
        try {
          // Column lookup and mapping are identical to the employee variant. The filter lives only
          // in the SQL above.
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceid");
          final int _cursorIndexOfMainUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_url");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfMusterEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "muster_employee_id");
          final int _cursorIndexOfTextSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "text_synced");
          final int _cursorIndexOfImageSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "image_synced");
          final int _cursorIndexOfTextSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "text_sync_error");
          final int _cursorIndexOfImageSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "image_sync_error");
          final int _cursorIndexOfGeneratedImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "generated_image_name");
          final int _cursorIndexOfServerImageSent = CursorUtil.getColumnIndexOrThrow(_cursor, "server_image_sent");
          final int _cursorIndexOfBackBlazeSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "back_blaze_setting");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfApiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "api_url");
          final int _cursorIndexOfAttendanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance_id");
          final int _cursorIndexOfPunchAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "punch_app_id");
          final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
          // Any change to the table triggers a rerun, even a change to a row this filter excludes,
          // because the tracker watches tables, not rows.
          final List<SelfAttendanceOfflineEntry> _result = new ArrayList<SelfAttendanceOfflineEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SelfAttendanceOfflineEntry _item;
            _item = new SelfAttendanceOfflineEntry();
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            _item.setDateTime(_tmpDateTime);
            final String _tmpImagePath;
            if (_cursor.isNull(_cursorIndexOfImagePath)) {
              _tmpImagePath = null;
            } else {
              _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            }
            _item.setImagePath(_tmpImagePath);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            _item.setAddress(_tmpAddress);
            final String _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            }
            _item.setLongitude(_tmpLongitude);
            final String _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            }
            _item.setLatitude(_tmpLatitude);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.setDeviceId(_tmpDeviceId);
            final String _tmpMainUrl;
            if (_cursor.isNull(_cursorIndexOfMainUrl)) {
              _tmpMainUrl = null;
            } else {
              _tmpMainUrl = _cursor.getString(_cursorIndexOfMainUrl);
            }
            _item.setMainUrl(_tmpMainUrl);
            final String _tmpEmployeeId;
            if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
              _tmpEmployeeId = null;
            } else {
              _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
            }
            _item.setEmployeeId(_tmpEmployeeId);
            final String _tmpMusterEmployeeId;
            if (_cursor.isNull(_cursorIndexOfMusterEmployeeId)) {
              _tmpMusterEmployeeId = null;
            } else {
              _tmpMusterEmployeeId = _cursor.getString(_cursorIndexOfMusterEmployeeId);
            }
            _item.setMusterEmployeeId(_tmpMusterEmployeeId);
            // The sync flags are copied as plain ints, as in every other read.
            _item.value11 = _cursor.getInt(_cursorIndexOfTextSynced);
            _item.value12 = _cursor.getInt(_cursorIndexOfImageSynced);
            final String _tmpTextSyncError;
            if (_cursor.isNull(_cursorIndexOfTextSyncError)) {
              _tmpTextSyncError = null;
            } else {
              _tmpTextSyncError = _cursor.getString(_cursorIndexOfTextSyncError);
            }
            _item.setTextSyncError(_tmpTextSyncError);
            final String _tmpImageSyncError;
            if (_cursor.isNull(_cursorIndexOfImageSyncError)) {
              _tmpImageSyncError = null;
            } else {
              _tmpImageSyncError = _cursor.getString(_cursorIndexOfImageSyncError);
            }
            _item.setImageSyncError(_tmpImageSyncError);
            final String _tmpGeneratedImageName;
            if (_cursor.isNull(_cursorIndexOfGeneratedImageName)) {
              _tmpGeneratedImageName = null;
            } else {
              _tmpGeneratedImageName = _cursor.getString(_cursorIndexOfGeneratedImageName);
            }
            _item.setGeneratedImageName(_tmpGeneratedImageName);
            _item.setServerImageSent(_cursor.getInt(_cursorIndexOfServerImageSent));
            final String _tmpBackBlazeSetting;
            if (_cursor.isNull(_cursorIndexOfBackBlazeSetting)) {
              _tmpBackBlazeSetting = null;
            } else {
              _tmpBackBlazeSetting = _cursor.getString(_cursorIndexOfBackBlazeSetting);
            }
            _item.setBackBlazeSetting(_tmpBackBlazeSetting);
            _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
            final String _tmpApiUrl;
            if (_cursor.isNull(_cursorIndexOfApiUrl)) {
              _tmpApiUrl = null;
            } else {
              _tmpApiUrl = _cursor.getString(_cursorIndexOfApiUrl);
            }
            _item.setApiUrl(_tmpApiUrl);
            final String _tmpAttendanceId;
            if (_cursor.isNull(_cursorIndexOfAttendanceId)) {
              _tmpAttendanceId = null;
            } else {
              _tmpAttendanceId = _cursor.getString(_cursorIndexOfAttendanceId);
            }
            _item.setAttendanceId(_tmpAttendanceId);
            final String _tmpPunchAppId;
            if (_cursor.isNull(_cursorIndexOfPunchAppId)) {
              _tmpPunchAppId = null;
            } else {
              _tmpPunchAppId = _cursor.getString(_cursorIndexOfPunchAppId);
            }
            _item.setPunchAppId(_tmpPunchAppId);
            // The slNo read here is what a caller passes to getById or keeps on the entry for
            // update and delete.
            _item.setSlNo(_cursor.getInt(_cursorIndexOfSlNo));
            _result.add(_item);
          }
          return _result;
        } finally {
          // As in the employee variant, only the cursor is closed on each refresh.
          _cursor.close();
        }
      }

      // The query is reused on every refresh, so it is released only when the callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData of the rows that neither observeEmployeeEntries nor observeMusterEntries
   * would show, refreshed on every table change.
   */
  @Override
  public LiveData<List<SelfAttendanceOfflineEntry>> observeUnassignedEntries() {
    // A row qualifies only when employee_id and muster_employee_id are each NULL or 0, so this
    // list is exactly the complement of the other two combined. employee_id 0 with
    // muster_employee_id NULL lands here. employee_id 12 with muster_employee_id NULL lands only
    // in the employee list.
    final String _sql = "SELECT * FROM SelfAttendanceOfflineEntry where  (employee_id is NULL or employee_id ==0) and (muster_employee_id is NULL or muster_employee_id==0) order by slNo desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return this.database.getInvalidationTracker().createLiveData(new String[]{"SelfAttendanceOfflineEntry"}, false, new Callable<List<SelfAttendanceOfflineEntry>>() {
      @Override
      public List<SelfAttendanceOfflineEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(SelfAttendanceOfflineDao.this.database, _statement, false, null);
        try {
          // The same by-name lookups throw if the schema lacks any listed column.
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceid");
          final int _cursorIndexOfMainUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_url");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfMusterEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "muster_employee_id");
          final int _cursorIndexOfTextSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "text_synced");
          final int _cursorIndexOfImageSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "image_synced");
          final int _cursorIndexOfTextSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "text_sync_error");
          final int _cursorIndexOfImageSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "image_sync_error");
          final int _cursorIndexOfGeneratedImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "generated_image_name");
          final int _cursorIndexOfServerImageSent = CursorUtil.getColumnIndexOrThrow(_cursor, "server_image_sent");
          final int _cursorIndexOfBackBlazeSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "back_blaze_setting");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfApiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "api_url");
          final int _cursorIndexOfAttendanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance_id");
          final int _cursorIndexOfPunchAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "punch_app_id");
          final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
          // An empty match gives an empty list, which the LiveData still delivers to observers.
          final List<SelfAttendanceOfflineEntry> _result = new ArrayList<SelfAttendanceOfflineEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SelfAttendanceOfflineEntry _item;
            _item = new SelfAttendanceOfflineEntry();
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            _item.setDateTime(_tmpDateTime);
            final String _tmpImagePath;
            if (_cursor.isNull(_cursorIndexOfImagePath)) {
              _tmpImagePath = null;
            } else {
              _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            }
            _item.setImagePath(_tmpImagePath);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            _item.setAddress(_tmpAddress);
            final String _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            }
            _item.setLongitude(_tmpLongitude);
            final String _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            }
            _item.setLatitude(_tmpLatitude);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.setDeviceId(_tmpDeviceId);
            final String _tmpMainUrl;
            if (_cursor.isNull(_cursorIndexOfMainUrl)) {
              _tmpMainUrl = null;
            } else {
              _tmpMainUrl = _cursor.getString(_cursorIndexOfMainUrl);
            }
            _item.setMainUrl(_tmpMainUrl);
            final String _tmpEmployeeId;
            if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
              _tmpEmployeeId = null;
            } else {
              _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
            }
            _item.setEmployeeId(_tmpEmployeeId);
            final String _tmpMusterEmployeeId;
            if (_cursor.isNull(_cursorIndexOfMusterEmployeeId)) {
              _tmpMusterEmployeeId = null;
            } else {
              _tmpMusterEmployeeId = _cursor.getString(_cursorIndexOfMusterEmployeeId);
            }
            _item.setMusterEmployeeId(_tmpMusterEmployeeId);
            // The integer flags are copied without a null check, as elsewhere.
            _item.value11 = _cursor.getInt(_cursorIndexOfTextSynced);
            _item.value12 = _cursor.getInt(_cursorIndexOfImageSynced);
            final String _tmpTextSyncError;
            if (_cursor.isNull(_cursorIndexOfTextSyncError)) {
              _tmpTextSyncError = null;
            } else {
              _tmpTextSyncError = _cursor.getString(_cursorIndexOfTextSyncError);
            }
            _item.setTextSyncError(_tmpTextSyncError);
            final String _tmpImageSyncError;
            if (_cursor.isNull(_cursorIndexOfImageSyncError)) {
              _tmpImageSyncError = null;
            } else {
              _tmpImageSyncError = _cursor.getString(_cursorIndexOfImageSyncError);
            }
            _item.setImageSyncError(_tmpImageSyncError);
            final String _tmpGeneratedImageName;
            if (_cursor.isNull(_cursorIndexOfGeneratedImageName)) {
              _tmpGeneratedImageName = null;
            } else {
              _tmpGeneratedImageName = _cursor.getString(_cursorIndexOfGeneratedImageName);
            }
            _item.setGeneratedImageName(_tmpGeneratedImageName);
            _item.setServerImageSent(_cursor.getInt(_cursorIndexOfServerImageSent));
            final String _tmpBackBlazeSetting;
            if (_cursor.isNull(_cursorIndexOfBackBlazeSetting)) {
              _tmpBackBlazeSetting = null;
            } else {
              _tmpBackBlazeSetting = _cursor.getString(_cursorIndexOfBackBlazeSetting);
            }
            _item.setBackBlazeSetting(_tmpBackBlazeSetting);
            _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
            final String _tmpApiUrl;
            if (_cursor.isNull(_cursorIndexOfApiUrl)) {
              _tmpApiUrl = null;
            } else {
              _tmpApiUrl = _cursor.getString(_cursorIndexOfApiUrl);
            }
            _item.setApiUrl(_tmpApiUrl);
            final String _tmpAttendanceId;
            if (_cursor.isNull(_cursorIndexOfAttendanceId)) {
              _tmpAttendanceId = null;
            } else {
              _tmpAttendanceId = _cursor.getString(_cursorIndexOfAttendanceId);
            }
            _item.setAttendanceId(_tmpAttendanceId);
            final String _tmpPunchAppId;
            if (_cursor.isNull(_cursorIndexOfPunchAppId)) {
              _tmpPunchAppId = null;
            } else {
              _tmpPunchAppId = _cursor.getString(_cursorIndexOfPunchAppId);
            }
            _item.setPunchAppId(_tmpPunchAppId);
            // slNo keeps its descending order from the query across each refresh.
            _item.setSlNo(_cursor.getInt(_cursorIndexOfSlNo));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed per refresh, and the query is kept for the next one.
          _cursor.close();
        }
      }

      // The query is reused on every refresh, so it is released only when the callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns, in no set order, the rows where punch_app_id and attendance_id both hold a value. A
   * row missing either one is left out. The read runs on the caller's thread.
   */
  @Override
  public List<SelfAttendanceOfflineEntry> getPunchedEntries() {
    // IS NOT NULL tests only for SQL NULL, so any stored text, whatever its content, counts as
    // present.
    final String _sql = "select  * from SelfAttendanceOfflineEntry where  punch_app_id IS NOT NULL  AND attendance_id IS NOT NULL ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    // The query runs directly on the calling thread, with no transaction and no copy of the
    // cursor.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceid");
      final int _cursorIndexOfMainUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_url");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfMusterEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "muster_employee_id");
      final int _cursorIndexOfTextSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "text_synced");
      final int _cursorIndexOfImageSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "image_synced");
      final int _cursorIndexOfTextSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "text_sync_error");
      final int _cursorIndexOfImageSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "image_sync_error");
      final int _cursorIndexOfGeneratedImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "generated_image_name");
      final int _cursorIndexOfServerImageSent = CursorUtil.getColumnIndexOrThrow(_cursor, "server_image_sent");
      final int _cursorIndexOfBackBlazeSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "back_blaze_setting");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfApiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "api_url");
      final int _cursorIndexOfAttendanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance_id");
      final int _cursorIndexOfPunchAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "punch_app_id");
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      // The list is sized to the count of punched rows only.
      final List<SelfAttendanceOfflineEntry> _result = new ArrayList<SelfAttendanceOfflineEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SelfAttendanceOfflineEntry _item;
        _item = new SelfAttendanceOfflineEntry();
        final String _tmpDateTime;
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmpDateTime = null;
        } else {
          _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        _item.setDateTime(_tmpDateTime);
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        _item.setImagePath(_tmpImagePath);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _item.setAddress(_tmpAddress);
        final String _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        final String _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpMainUrl;
        if (_cursor.isNull(_cursorIndexOfMainUrl)) {
          _tmpMainUrl = null;
        } else {
          _tmpMainUrl = _cursor.getString(_cursorIndexOfMainUrl);
        }
        _item.setMainUrl(_tmpMainUrl);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _item.setEmployeeId(_tmpEmployeeId);
        final String _tmpMusterEmployeeId;
        if (_cursor.isNull(_cursorIndexOfMusterEmployeeId)) {
          _tmpMusterEmployeeId = null;
        } else {
          _tmpMusterEmployeeId = _cursor.getString(_cursorIndexOfMusterEmployeeId);
        }
        _item.setMusterEmployeeId(_tmpMusterEmployeeId);
        _item.value11 = _cursor.getInt(_cursorIndexOfTextSynced);
        _item.value12 = _cursor.getInt(_cursorIndexOfImageSynced);
        final String _tmpTextSyncError;
        if (_cursor.isNull(_cursorIndexOfTextSyncError)) {
          _tmpTextSyncError = null;
        } else {
          _tmpTextSyncError = _cursor.getString(_cursorIndexOfTextSyncError);
        }
        _item.setTextSyncError(_tmpTextSyncError);
        final String _tmpImageSyncError;
        if (_cursor.isNull(_cursorIndexOfImageSyncError)) {
          _tmpImageSyncError = null;
        } else {
          _tmpImageSyncError = _cursor.getString(_cursorIndexOfImageSyncError);
        }
        _item.setImageSyncError(_tmpImageSyncError);
        final String _tmpGeneratedImageName;
        if (_cursor.isNull(_cursorIndexOfGeneratedImageName)) {
          _tmpGeneratedImageName = null;
        } else {
          _tmpGeneratedImageName = _cursor.getString(_cursorIndexOfGeneratedImageName);
        }
        _item.setGeneratedImageName(_tmpGeneratedImageName);
        _item.setServerImageSent(_cursor.getInt(_cursorIndexOfServerImageSent));
        final String _tmpBackBlazeSetting;
        if (_cursor.isNull(_cursorIndexOfBackBlazeSetting)) {
          _tmpBackBlazeSetting = null;
        } else {
          _tmpBackBlazeSetting = _cursor.getString(_cursorIndexOfBackBlazeSetting);
        }
        _item.setBackBlazeSetting(_tmpBackBlazeSetting);
        _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
        final String _tmpApiUrl;
        if (_cursor.isNull(_cursorIndexOfApiUrl)) {
          _tmpApiUrl = null;
        } else {
          _tmpApiUrl = _cursor.getString(_cursorIndexOfApiUrl);
        }
        _item.setApiUrl(_tmpApiUrl);
        final String _tmpAttendanceId;
        if (_cursor.isNull(_cursorIndexOfAttendanceId)) {
          _tmpAttendanceId = null;
        } else {
          _tmpAttendanceId = _cursor.getString(_cursorIndexOfAttendanceId);
        }
        _item.setAttendanceId(_tmpAttendanceId);
        final String _tmpPunchAppId;
        if (_cursor.isNull(_cursorIndexOfPunchAppId)) {
          _tmpPunchAppId = null;
        } else {
          _tmpPunchAppId = _cursor.getString(_cursorIndexOfPunchAppId);
        }
        // punch_app_id is read with the same null check as the other text columns. The WHERE
        // clause already rules out NULL here, so it is always text in this result.
        _item.setPunchAppId(_tmpPunchAppId);
        _item.setSlNo(_cursor.getInt(_cursorIndexOfSlNo));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query is released, in that order, even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by slNo and returns null when none matches. If several rows shared the key,
   * only the first one the cursor yields would be mapped.
   */
  @Override
  public SelfAttendanceOfflineEntry getById(final long clickedSlNO) {
    final String _sql = "select  * from SelfAttendanceOfflineEntry where slNo=?";
    // acquire with 1 reserves one argument slot, and bindLong fills slot 1, since the argument
    // indexes start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clickedSlNO);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Every column name must resolve before the cursor is tested, so a schema mismatch throws
      // even when no row matches.
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceid");
      final int _cursorIndexOfMainUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_url");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfMusterEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "muster_employee_id");
      final int _cursorIndexOfTextSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "text_synced");
      final int _cursorIndexOfImageSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "image_synced");
      final int _cursorIndexOfTextSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "text_sync_error");
      final int _cursorIndexOfImageSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "image_sync_error");
      final int _cursorIndexOfGeneratedImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "generated_image_name");
      final int _cursorIndexOfServerImageSent = CursorUtil.getColumnIndexOrThrow(_cursor, "server_image_sent");
      final int _cursorIndexOfBackBlazeSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "back_blaze_setting");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfApiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "api_url");
      final int _cursorIndexOfAttendanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance_id");
      final int _cursorIndexOfPunchAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "punch_app_id");
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final SelfAttendanceOfflineEntry _result;
      // moveToFirst returns false on an empty result, which leads to the null branch below.
      if(_cursor.moveToFirst()) {
        _result = new SelfAttendanceOfflineEntry();
        final String _tmpDateTime;
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmpDateTime = null;
        } else {
          _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        _result.setDateTime(_tmpDateTime);
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        _result.setImagePath(_tmpImagePath);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _result.setAddress(_tmpAddress);
        final String _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        _result.setLongitude(_tmpLongitude);
        final String _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        _result.setLatitude(_tmpLatitude);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
        final String _tmpMainUrl;
        if (_cursor.isNull(_cursorIndexOfMainUrl)) {
          _tmpMainUrl = null;
        } else {
          _tmpMainUrl = _cursor.getString(_cursorIndexOfMainUrl);
        }
        _result.setMainUrl(_tmpMainUrl);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _result.setEmployeeId(_tmpEmployeeId);
        final String _tmpMusterEmployeeId;
        if (_cursor.isNull(_cursorIndexOfMusterEmployeeId)) {
          _tmpMusterEmployeeId = null;
        } else {
          _tmpMusterEmployeeId = _cursor.getString(_cursorIndexOfMusterEmployeeId);
        }
        _result.setMusterEmployeeId(_tmpMusterEmployeeId);
        // The two sync flags are copied as plain ints, as in the list reads.
        _result.value11 = _cursor.getInt(_cursorIndexOfTextSynced);
        _result.value12 = _cursor.getInt(_cursorIndexOfImageSynced);
        final String _tmpTextSyncError;
        if (_cursor.isNull(_cursorIndexOfTextSyncError)) {
          _tmpTextSyncError = null;
        } else {
          _tmpTextSyncError = _cursor.getString(_cursorIndexOfTextSyncError);
        }
        _result.setTextSyncError(_tmpTextSyncError);
        final String _tmpImageSyncError;
        if (_cursor.isNull(_cursorIndexOfImageSyncError)) {
          _tmpImageSyncError = null;
        } else {
          _tmpImageSyncError = _cursor.getString(_cursorIndexOfImageSyncError);
        }
        _result.setImageSyncError(_tmpImageSyncError);
        final String _tmpGeneratedImageName;
        if (_cursor.isNull(_cursorIndexOfGeneratedImageName)) {
          _tmpGeneratedImageName = null;
        } else {
          _tmpGeneratedImageName = _cursor.getString(_cursorIndexOfGeneratedImageName);
        }
        _result.setGeneratedImageName(_tmpGeneratedImageName);
        _result.setServerImageSent(_cursor.getInt(_cursorIndexOfServerImageSent));
        final String _tmpBackBlazeSetting;
        if (_cursor.isNull(_cursorIndexOfBackBlazeSetting)) {
          _tmpBackBlazeSetting = null;
        } else {
          _tmpBackBlazeSetting = _cursor.getString(_cursorIndexOfBackBlazeSetting);
        }
        _result.setBackBlazeSetting(_tmpBackBlazeSetting);
        _result.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
        final String _tmpApiUrl;
        if (_cursor.isNull(_cursorIndexOfApiUrl)) {
          _tmpApiUrl = null;
        } else {
          _tmpApiUrl = _cursor.getString(_cursorIndexOfApiUrl);
        }
        _result.setApiUrl(_tmpApiUrl);
        final String _tmpAttendanceId;
        if (_cursor.isNull(_cursorIndexOfAttendanceId)) {
          _tmpAttendanceId = null;
        } else {
          _tmpAttendanceId = _cursor.getString(_cursorIndexOfAttendanceId);
        }
        _result.setAttendanceId(_tmpAttendanceId);
        final String _tmpPunchAppId;
        if (_cursor.isNull(_cursorIndexOfPunchAppId)) {
          _tmpPunchAppId = null;
        } else {
          _tmpPunchAppId = _cursor.getString(_cursorIndexOfPunchAppId);
        }
        _result.setPunchAppId(_tmpPunchAppId);
        // slNo is read back from the row, so it equals the key that was looked up.
        _result.setSlNo(_cursor.getInt(_cursorIndexOfSlNo));
      } else {
        // A missing key gives null rather than an exception, so callers must check the result
        // before using it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes first and the one-argument query returns to the pool afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: every column maps straight to a String or int field, so this table
   * needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
