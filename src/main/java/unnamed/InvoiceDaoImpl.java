package unnamed;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.melrarix.concorderp.beans.OneDayActivityLogItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-generated style implementation of InvoiceDao. The item's first constructor value (startTime,
 * the log text) is task_name, the second (activityName, the time) is task_time, and
 * durationMinutes holds slNo.
 */
public final class InvoiceDaoImpl implements InvoiceDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<OneDayActivityLogItem> __insertionAdapterOfOneDayActivityLogItem;

  public InvoiceDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOneDayActivityLogItem = new EntityInsertionAdapter<OneDayActivityLogItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `OneDayActivityLogItem` (`task_name`,`task_time`,`slNo`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final OneDayActivityLogItem value) {
        if (value.getStartTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStartTime());
        }
        if (value.getActivityName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getActivityName());
        }
        stmt.bindLong(3, value.getDurationMinutes());
      }
    };
  }

  @Override
  public void insert(final OneDayActivityLogItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOneDayActivityLogItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<OneDayActivityLogItem> getAll() {
    final String _sql = "SELECT * FROM OneDayActivityLogItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOftaskname = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
      final int _cursorIndexOftasktime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_time");
      final int _cursorIndexOfslNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final List<OneDayActivityLogItem> _result = new ArrayList<OneDayActivityLogItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OneDayActivityLogItem _item;
        final String _tmptaskname;
        if (_cursor.isNull(_cursorIndexOftaskname)) {
          _tmptaskname = null;
        } else {
          _tmptaskname = _cursor.getString(_cursorIndexOftaskname);
        }
        final String _tmptasktime;
        if (_cursor.isNull(_cursorIndexOftasktime)) {
          _tmptasktime = null;
        } else {
          _tmptasktime = _cursor.getString(_cursorIndexOftasktime);
        }
        final int _tmpslNo;
        _tmpslNo = _cursor.getInt(_cursorIndexOfslNo);
        _item = new OneDayActivityLogItem(_tmptaskname, _tmptasktime);
        _item.setDurationMinutes(_tmpslNo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
