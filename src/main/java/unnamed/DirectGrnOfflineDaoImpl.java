package unnamed;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.melrarix.concorderp.beans.DirectGRNOfflineEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-generated style implementation of DirectGrnOfflineDao. Columns map to the fields
 * OfflineGRNListActivity reads: item_details to grnId, grninfo to partyName, docs to remarks and
 * slNo to quantity.
 */
public final class DirectGrnOfflineDaoImpl implements DirectGrnOfflineDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<DirectGRNOfflineEntry> __deletionAdapterOfDirectGRNOfflineEntry;

  public DirectGrnOfflineDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfDirectGRNOfflineEntry = new EntityDeletionOrUpdateAdapter<DirectGRNOfflineEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DirectGRNOfflineEntry` WHERE `slNo` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final DirectGRNOfflineEntry value) {
        stmt.bindLong(1, value.getQuantity());
      }
    };
  }

  @Override
  public List<DirectGRNOfflineEntry> getAll() {
    final String _sql = "SELECT * FROM DirectGRNOfflineEntry";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfitemdetails = CursorUtil.getColumnIndexOrThrow(_cursor, "item_details");
      final int _cursorIndexOfgrninfo = CursorUtil.getColumnIndexOrThrow(_cursor, "grninfo");
      final int _cursorIndexOfdocs = CursorUtil.getColumnIndexOrThrow(_cursor, "docs");
      final int _cursorIndexOfslNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final List<DirectGRNOfflineEntry> _result = new ArrayList<DirectGRNOfflineEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DirectGRNOfflineEntry _item;
        final String _tmpitemdetails;
        if (_cursor.isNull(_cursorIndexOfitemdetails)) {
          _tmpitemdetails = null;
        } else {
          _tmpitemdetails = _cursor.getString(_cursorIndexOfitemdetails);
        }
        final String _tmpgrninfo;
        if (_cursor.isNull(_cursorIndexOfgrninfo)) {
          _tmpgrninfo = null;
        } else {
          _tmpgrninfo = _cursor.getString(_cursorIndexOfgrninfo);
        }
        final String _tmpdocs;
        if (_cursor.isNull(_cursorIndexOfdocs)) {
          _tmpdocs = null;
        } else {
          _tmpdocs = _cursor.getString(_cursorIndexOfdocs);
        }
        final int _tmpslNo;
        _tmpslNo = _cursor.getInt(_cursorIndexOfslNo);
        _item = new DirectGRNOfflineEntry();
        _item.setGrnId(_tmpitemdetails);
        _item.setPartyName(_tmpgrninfo);
        _item.setRemarks(_tmpdocs);
        _item.setQuantity(_tmpslNo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int delete(final DirectGRNOfflineEntry item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfDirectGRNOfflineEntry.handle(item);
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
