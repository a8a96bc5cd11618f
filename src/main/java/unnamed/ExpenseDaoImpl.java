package unnamed;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.melrarix.concorderp.beans.GpsTrackingItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-generated style implementation of ExpenseDao. deviceId holds data_packet (the payload that
 * is published), timestamp holds topic and speed holds slNo.
 */
public final class ExpenseDaoImpl implements ExpenseDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<GpsTrackingItem> __deletionAdapterOfGpsTrackingItem;

  public ExpenseDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfGpsTrackingItem = new EntityDeletionOrUpdateAdapter<GpsTrackingItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `GpsTrackingItem` WHERE `slNo` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final GpsTrackingItem value) {
        stmt.bindLong(1, value.getSpeed());
      }
    };
  }

  @Override
  public List<GpsTrackingItem> getAll() {
    final String _sql = "SELECT * FROM GpsTrackingItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfdatapacket = CursorUtil.getColumnIndexOrThrow(_cursor, "data_packet");
      final int _cursorIndexOftopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfslNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final List<GpsTrackingItem> _result = new ArrayList<GpsTrackingItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GpsTrackingItem _item;
        final String _tmpdatapacket;
        if (_cursor.isNull(_cursorIndexOfdatapacket)) {
          _tmpdatapacket = null;
        } else {
          _tmpdatapacket = _cursor.getString(_cursorIndexOfdatapacket);
        }
        final String _tmptopic;
        if (_cursor.isNull(_cursorIndexOftopic)) {
          _tmptopic = null;
        } else {
          _tmptopic = _cursor.getString(_cursorIndexOftopic);
        }
        final int _tmpslNo;
        _tmpslNo = _cursor.getInt(_cursorIndexOfslNo);
        _item = new GpsTrackingItem();
        _item.setDeviceId(_tmpdatapacket);
        _item.setTimestamp(_tmptopic);
        _item.setSpeed(_tmpslNo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int delete(final GpsTrackingItem item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfGpsTrackingItem.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
