package unnamed;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.melrarix.concorderp.beans.LogbookImageItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-generated style implementation of OrderDao over the LogbookImageItem table.
 */
public final class OrderDaoImpl implements OrderDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<LogbookImageItem> __deletionAdapterOfLogbookImageItem;

  public OrderDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfLogbookImageItem = new EntityDeletionOrUpdateAdapter<LogbookImageItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LogbookImageItem` WHERE `slNo` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final LogbookImageItem value) {
        stmt.bindLong(1, value.getSlNo());
      }
    };
  }

  @Override
  public List<LogbookImageItem> getAll() {
    final String _sql = "SELECT * FROM LogbookImageItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOffilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOflogbookid = CursorUtil.getColumnIndexOrThrow(_cursor, "log_book_id");
      final int _cursorIndexOfslNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final List<LogbookImageItem> _result = new ArrayList<LogbookImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LogbookImageItem _item;
        final String _tmpfilepath;
        if (_cursor.isNull(_cursorIndexOffilepath)) {
          _tmpfilepath = null;
        } else {
          _tmpfilepath = _cursor.getString(_cursorIndexOffilepath);
        }
        final String _tmplogbookid;
        if (_cursor.isNull(_cursorIndexOflogbookid)) {
          _tmplogbookid = null;
        } else {
          _tmplogbookid = _cursor.getString(_cursorIndexOflogbookid);
        }
        final int _tmpslNo;
        _tmpslNo = _cursor.getInt(_cursorIndexOfslNo);
        _item = new LogbookImageItem();
        _item.setImagePaths(_tmpfilepath);
        _item.setLogBookId(_tmplogbookid);
        _item.setSlNo(_tmpslNo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int delete(final LogbookImageItem item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfLogbookImageItem.handle(item);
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
