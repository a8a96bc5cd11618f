package unnamed;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.melrarix.concorderp.beans.EmployeeTrackingReportItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-generated style implementation of TrackingReportDao: one row per employee_id, replaced on
 * insert.
 */
public final class TrackingReportDaoImpl implements TrackingReportDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<EmployeeTrackingReportItem> __insertionAdapterOfEmployeeTrackingReportItem;

  public final EntityDeletionOrUpdateAdapter<EmployeeTrackingReportItem> __updateAdapterOfEmployeeTrackingReportItem;

  public TrackingReportDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmployeeTrackingReportItem = new EntityInsertionAdapter<EmployeeTrackingReportItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `EmployeeTrackingReportItem` (`track_user_id`,`lat`,`lng`,`employeeName`,`battery`,`app_version`,`activity`,`activity_label`,`time_ago`,`timeinmilliseconds`,`employee_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final EmployeeTrackingReportItem value) {
        if (value.getTrackUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTrackUserId());
        }
        if (value.getLat() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLng());
        }
        if (value.getEmployeeName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmployeeName());
        }
        if (value.getBattery() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBattery());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAppVersion());
        }
        if (value.getActivity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActivity());
        }
        if (value.getActivityLabel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getActivityLabel());
        }
        if (value.getTimeAgo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTimeAgo());
        }
        stmt.bindLong(10, value.getTimeInMilliseconds());
        stmt.bindLong(11, value.getEmployeeId());
      }
    };
    this.__updateAdapterOfEmployeeTrackingReportItem = new EntityDeletionOrUpdateAdapter<EmployeeTrackingReportItem>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `EmployeeTrackingReportItem` SET `track_user_id` = ?,`lat` = ?,`lng` = ?,`employeeName` = ?,`battery` = ?,`app_version` = ?,`activity` = ?,`activity_label` = ?,`time_ago` = ?,`timeinmilliseconds` = ?,`employee_id` = ? WHERE `employee_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final EmployeeTrackingReportItem value) {
        if (value.getTrackUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTrackUserId());
        }
        if (value.getLat() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLng());
        }
        if (value.getEmployeeName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmployeeName());
        }
        if (value.getBattery() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBattery());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAppVersion());
        }
        if (value.getActivity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActivity());
        }
        if (value.getActivityLabel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getActivityLabel());
        }
        if (value.getTimeAgo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTimeAgo());
        }
        stmt.bindLong(10, value.getTimeInMilliseconds());
        stmt.bindLong(11, value.getEmployeeId());
        stmt.bindLong(12, value.getEmployeeId());
      }
    };
  }

  @Override
  public void insert(final EmployeeTrackingReportItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmployeeTrackingReportItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EmployeeTrackingReportItem item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfEmployeeTrackingReportItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EmployeeTrackingReportItem> getAll() {
    final String _sql = "SELECT * FROM EmployeeTrackingReportItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOftrackuserid = CursorUtil.getColumnIndexOrThrow(_cursor, "track_user_id");
      final int _cursorIndexOflat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOflng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfemployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeName");
      final int _cursorIndexOfbattery = CursorUtil.getColumnIndexOrThrow(_cursor, "battery");
      final int _cursorIndexOfappversion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfactivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
      final int _cursorIndexOfactivitylabel = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_label");
      final int _cursorIndexOftimeago = CursorUtil.getColumnIndexOrThrow(_cursor, "time_ago");
      final int _cursorIndexOftimeinmilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "timeinmilliseconds");
      final int _cursorIndexOfemployeeid = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final List<EmployeeTrackingReportItem> _result = new ArrayList<EmployeeTrackingReportItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EmployeeTrackingReportItem _item;
        final String _tmptrackuserid;
        if (_cursor.isNull(_cursorIndexOftrackuserid)) {
          _tmptrackuserid = null;
        } else {
          _tmptrackuserid = _cursor.getString(_cursorIndexOftrackuserid);
        }
        final String _tmplat;
        if (_cursor.isNull(_cursorIndexOflat)) {
          _tmplat = null;
        } else {
          _tmplat = _cursor.getString(_cursorIndexOflat);
        }
        final String _tmplng;
        if (_cursor.isNull(_cursorIndexOflng)) {
          _tmplng = null;
        } else {
          _tmplng = _cursor.getString(_cursorIndexOflng);
        }
        final String _tmpemployeeName;
        if (_cursor.isNull(_cursorIndexOfemployeeName)) {
          _tmpemployeeName = null;
        } else {
          _tmpemployeeName = _cursor.getString(_cursorIndexOfemployeeName);
        }
        final String _tmpbattery;
        if (_cursor.isNull(_cursorIndexOfbattery)) {
          _tmpbattery = null;
        } else {
          _tmpbattery = _cursor.getString(_cursorIndexOfbattery);
        }
        final String _tmpappversion;
        if (_cursor.isNull(_cursorIndexOfappversion)) {
          _tmpappversion = null;
        } else {
          _tmpappversion = _cursor.getString(_cursorIndexOfappversion);
        }
        final String _tmpactivity;
        if (_cursor.isNull(_cursorIndexOfactivity)) {
          _tmpactivity = null;
        } else {
          _tmpactivity = _cursor.getString(_cursorIndexOfactivity);
        }
        final String _tmpactivitylabel;
        if (_cursor.isNull(_cursorIndexOfactivitylabel)) {
          _tmpactivitylabel = null;
        } else {
          _tmpactivitylabel = _cursor.getString(_cursorIndexOfactivitylabel);
        }
        final String _tmptimeago;
        if (_cursor.isNull(_cursorIndexOftimeago)) {
          _tmptimeago = null;
        } else {
          _tmptimeago = _cursor.getString(_cursorIndexOftimeago);
        }
        final long _tmptimeinmilliseconds;
        _tmptimeinmilliseconds = _cursor.getLong(_cursorIndexOftimeinmilliseconds);
        final int _tmpemployeeid;
        _tmpemployeeid = _cursor.getInt(_cursorIndexOfemployeeid);
        _item = new EmployeeTrackingReportItem(_tmptrackuserid, _tmplat, _tmplng, _tmpemployeeName, _tmpbattery, _tmpappversion, _tmpactivity, _tmpactivitylabel, _tmptimeago, _tmptimeinmilliseconds, _tmpemployeeid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<EmployeeTrackingReportItem>> observeAll() {
    final String _sql = "SELECT * FROM EmployeeTrackingReportItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"EmployeeTrackingReportItem"}, false, new Callable<List<EmployeeTrackingReportItem>>() {
      @Override
      public List<EmployeeTrackingReportItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOftrackuserid = CursorUtil.getColumnIndexOrThrow(_cursor, "track_user_id");
          final int _cursorIndexOflat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOflng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfemployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeName");
          final int _cursorIndexOfbattery = CursorUtil.getColumnIndexOrThrow(_cursor, "battery");
          final int _cursorIndexOfappversion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
          final int _cursorIndexOfactivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
          final int _cursorIndexOfactivitylabel = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_label");
          final int _cursorIndexOftimeago = CursorUtil.getColumnIndexOrThrow(_cursor, "time_ago");
          final int _cursorIndexOftimeinmilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "timeinmilliseconds");
          final int _cursorIndexOfemployeeid = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final List<EmployeeTrackingReportItem> _result = new ArrayList<EmployeeTrackingReportItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EmployeeTrackingReportItem _item;
            final String _tmptrackuserid;
            if (_cursor.isNull(_cursorIndexOftrackuserid)) {
              _tmptrackuserid = null;
            } else {
              _tmptrackuserid = _cursor.getString(_cursorIndexOftrackuserid);
            }
            final String _tmplat;
            if (_cursor.isNull(_cursorIndexOflat)) {
              _tmplat = null;
            } else {
              _tmplat = _cursor.getString(_cursorIndexOflat);
            }
            final String _tmplng;
            if (_cursor.isNull(_cursorIndexOflng)) {
              _tmplng = null;
            } else {
              _tmplng = _cursor.getString(_cursorIndexOflng);
            }
            final String _tmpemployeeName;
            if (_cursor.isNull(_cursorIndexOfemployeeName)) {
              _tmpemployeeName = null;
            } else {
              _tmpemployeeName = _cursor.getString(_cursorIndexOfemployeeName);
            }
            final String _tmpbattery;
            if (_cursor.isNull(_cursorIndexOfbattery)) {
              _tmpbattery = null;
            } else {
              _tmpbattery = _cursor.getString(_cursorIndexOfbattery);
            }
            final String _tmpappversion;
            if (_cursor.isNull(_cursorIndexOfappversion)) {
              _tmpappversion = null;
            } else {
              _tmpappversion = _cursor.getString(_cursorIndexOfappversion);
            }
            final String _tmpactivity;
            if (_cursor.isNull(_cursorIndexOfactivity)) {
              _tmpactivity = null;
            } else {
              _tmpactivity = _cursor.getString(_cursorIndexOfactivity);
            }
            final String _tmpactivitylabel;
            if (_cursor.isNull(_cursorIndexOfactivitylabel)) {
              _tmpactivitylabel = null;
            } else {
              _tmpactivitylabel = _cursor.getString(_cursorIndexOfactivitylabel);
            }
            final String _tmptimeago;
            if (_cursor.isNull(_cursorIndexOftimeago)) {
              _tmptimeago = null;
            } else {
              _tmptimeago = _cursor.getString(_cursorIndexOftimeago);
            }
            final long _tmptimeinmilliseconds;
            _tmptimeinmilliseconds = _cursor.getLong(_cursorIndexOftimeinmilliseconds);
            final int _tmpemployeeid;
            _tmpemployeeid = _cursor.getInt(_cursorIndexOfemployeeid);
            _item = new EmployeeTrackingReportItem(_tmptrackuserid, _tmplat, _tmplng, _tmpemployeeName, _tmpbattery, _tmpappversion, _tmpactivity, _tmpactivitylabel, _tmptimeago, _tmptimeinmilliseconds, _tmpemployeeid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
