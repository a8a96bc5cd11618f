package unnamed;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.melrarix.concorderp.beans.MusterEmpList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-generated style implementation of MusterEmployeeSource over the MusterEmpList table; count
 * holds slNo.
 */
public final class MusterEmployeeSourceImpl implements MusterEmployeeSource {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<MusterEmpList> __insertionAdapterOfMusterEmpList;

  public MusterEmployeeSourceImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusterEmpList = new EntityInsertionAdapter<MusterEmpList>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `MusterEmpList` (`employee_name`,`employee_id`,`slNo`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final MusterEmpList value) {
        if (value.getEmpName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEmpName());
        }
        if (value.getEmpId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmpId());
        }
        stmt.bindLong(3, value.count);
      }
    };
  }

  @Override
  public List<MusterEmpList> getEmployees() {
    final String _sql = "SELECT * FROM MusterEmpList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfemployeename = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfemployeeid = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfslNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final List<MusterEmpList> _result = new ArrayList<MusterEmpList>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MusterEmpList _item;
        final String _tmpemployeename;
        if (_cursor.isNull(_cursorIndexOfemployeename)) {
          _tmpemployeename = null;
        } else {
          _tmpemployeename = _cursor.getString(_cursorIndexOfemployeename);
        }
        final String _tmpemployeeid;
        if (_cursor.isNull(_cursorIndexOfemployeeid)) {
          _tmpemployeeid = null;
        } else {
          _tmpemployeeid = _cursor.getString(_cursorIndexOfemployeeid);
        }
        final int _tmpslNo;
        _tmpslNo = _cursor.getInt(_cursorIndexOfslNo);
        _item = new MusterEmpList();
        _item.setEmpName(_tmpemployeename);
        _item.setEmpId(_tmpemployeeid);
        _item.count = _tmpslNo;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void addEmployee(final MusterEmpList item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusterEmpList.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
