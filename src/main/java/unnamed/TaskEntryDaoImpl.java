package unnamed;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.melrarix.concorderp.beans.GpsPlaybackItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room-generated style implementation of TaskEntryDao. MQTTDeviceTrackActivity fills the item from
 * the packet fields in order, so the columns take them in that order: deviceId is protocol_no,
 * speed holds the topic, address device_serial_no, name imsi_no, timestamp date_time (stored as
 * epoch milliseconds), location and ignition the two directions, event COG, battery speed,
 * direction fuel, altitude temperature, odometer ignition, fuel ac, status external supply,
 * vehicleNo software version, driver latitude and geofence longitude. The item has no slNo, so
 * each insert lets SQLite number the row.
 */
public final class TaskEntryDaoImpl implements TaskEntryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<GpsPlaybackItem> __insertionAdapterOfGpsPlaybackItem;

  public TaskEntryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGpsPlaybackItem = new EntityInsertionAdapter<GpsPlaybackItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `GpsPlaybackItem` (`protocol_no`,`topic`,`device_serial_no`,`imsi_no`,`date_time`,`latitude_direction`,`longitude_direction`,`COG`,`speed`,`fuel_reading`,`temperature_reading`,`ignition_status`,`ac_status`,`external_supply_status`,`software_version`,`latitude`,`longitude`,`slNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final GpsPlaybackItem value) {
        if (value.getDeviceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDeviceId());
        }
        if (value.getSpeed() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSpeed());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if ((value.getTimestamp() == null ? null : String.valueOf(value.getTimestamp().getTime())) == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, (value.getTimestamp() == null ? null : String.valueOf(value.getTimestamp().getTime())));
        }
        if (value.getLocation() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocation());
        }
        if (value.getIgnition() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIgnition());
        }
        if (value.getEvent() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEvent());
        }
        if (value.getBattery() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBattery());
        }
        if (value.getDirection() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDirection());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAltitude());
        }
        if (value.getOdometer() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOdometer());
        }
        if (value.getFuel() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFuel());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStatus());
        }
        if (value.getVehicleNo() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVehicleNo());
        }
        if (value.getDriver() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDriver());
        }
        if (value.getGeofence() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGeofence());
        }
        stmt.bindLong(18, 0);
      }
    };
  }

  @Override
  public void insert(final GpsPlaybackItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGpsPlaybackItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GpsPlaybackItem> getPlaybackItems(final String topic) {
    final String _sql = "SELECT * FROM GpsPlaybackItem WHERE topic = ? ORDER BY slNo ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfprotocolno = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_no");
      final int _cursorIndexOftopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfdeviceserialno = CursorUtil.getColumnIndexOrThrow(_cursor, "device_serial_no");
      final int _cursorIndexOfimsino = CursorUtil.getColumnIndexOrThrow(_cursor, "imsi_no");
      final int _cursorIndexOfdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
      final int _cursorIndexOflatitudedirection = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude_direction");
      final int _cursorIndexOflongitudedirection = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude_direction");
      final int _cursorIndexOfCOG = CursorUtil.getColumnIndexOrThrow(_cursor, "COG");
      final int _cursorIndexOfspeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOffuelreading = CursorUtil.getColumnIndexOrThrow(_cursor, "fuel_reading");
      final int _cursorIndexOftemperaturereading = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature_reading");
      final int _cursorIndexOfignitionstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ignition_status");
      final int _cursorIndexOfacstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ac_status");
      final int _cursorIndexOfexternalsupplystatus = CursorUtil.getColumnIndexOrThrow(_cursor, "external_supply_status");
      final int _cursorIndexOfsoftwareversion = CursorUtil.getColumnIndexOrThrow(_cursor, "software_version");
      final int _cursorIndexOflatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOflongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfslNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final List<GpsPlaybackItem> _result = new ArrayList<GpsPlaybackItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GpsPlaybackItem _item;
        final String _tmpprotocolno;
        if (_cursor.isNull(_cursorIndexOfprotocolno)) {
          _tmpprotocolno = null;
        } else {
          _tmpprotocolno = _cursor.getString(_cursorIndexOfprotocolno);
        }
        final String _tmptopic;
        if (_cursor.isNull(_cursorIndexOftopic)) {
          _tmptopic = null;
        } else {
          _tmptopic = _cursor.getString(_cursorIndexOftopic);
        }
        final String _tmpdeviceserialno;
        if (_cursor.isNull(_cursorIndexOfdeviceserialno)) {
          _tmpdeviceserialno = null;
        } else {
          _tmpdeviceserialno = _cursor.getString(_cursorIndexOfdeviceserialno);
        }
        final String _tmpimsino;
        if (_cursor.isNull(_cursorIndexOfimsino)) {
          _tmpimsino = null;
        } else {
          _tmpimsino = _cursor.getString(_cursorIndexOfimsino);
        }
        final String _tmpdatetime;
        if (_cursor.isNull(_cursorIndexOfdatetime)) {
          _tmpdatetime = null;
        } else {
          _tmpdatetime = _cursor.getString(_cursorIndexOfdatetime);
        }
        final String _tmplatitudedirection;
        if (_cursor.isNull(_cursorIndexOflatitudedirection)) {
          _tmplatitudedirection = null;
        } else {
          _tmplatitudedirection = _cursor.getString(_cursorIndexOflatitudedirection);
        }
        final String _tmplongitudedirection;
        if (_cursor.isNull(_cursorIndexOflongitudedirection)) {
          _tmplongitudedirection = null;
        } else {
          _tmplongitudedirection = _cursor.getString(_cursorIndexOflongitudedirection);
        }
        final String _tmpCOG;
        if (_cursor.isNull(_cursorIndexOfCOG)) {
          _tmpCOG = null;
        } else {
          _tmpCOG = _cursor.getString(_cursorIndexOfCOG);
        }
        final String _tmpspeed;
        if (_cursor.isNull(_cursorIndexOfspeed)) {
          _tmpspeed = null;
        } else {
          _tmpspeed = _cursor.getString(_cursorIndexOfspeed);
        }
        final String _tmpfuelreading;
        if (_cursor.isNull(_cursorIndexOffuelreading)) {
          _tmpfuelreading = null;
        } else {
          _tmpfuelreading = _cursor.getString(_cursorIndexOffuelreading);
        }
        final String _tmptemperaturereading;
        if (_cursor.isNull(_cursorIndexOftemperaturereading)) {
          _tmptemperaturereading = null;
        } else {
          _tmptemperaturereading = _cursor.getString(_cursorIndexOftemperaturereading);
        }
        final String _tmpignitionstatus;
        if (_cursor.isNull(_cursorIndexOfignitionstatus)) {
          _tmpignitionstatus = null;
        } else {
          _tmpignitionstatus = _cursor.getString(_cursorIndexOfignitionstatus);
        }
        final String _tmpacstatus;
        if (_cursor.isNull(_cursorIndexOfacstatus)) {
          _tmpacstatus = null;
        } else {
          _tmpacstatus = _cursor.getString(_cursorIndexOfacstatus);
        }
        final String _tmpexternalsupplystatus;
        if (_cursor.isNull(_cursorIndexOfexternalsupplystatus)) {
          _tmpexternalsupplystatus = null;
        } else {
          _tmpexternalsupplystatus = _cursor.getString(_cursorIndexOfexternalsupplystatus);
        }
        final String _tmpsoftwareversion;
        if (_cursor.isNull(_cursorIndexOfsoftwareversion)) {
          _tmpsoftwareversion = null;
        } else {
          _tmpsoftwareversion = _cursor.getString(_cursorIndexOfsoftwareversion);
        }
        final String _tmplatitude;
        if (_cursor.isNull(_cursorIndexOflatitude)) {
          _tmplatitude = null;
        } else {
          _tmplatitude = _cursor.getString(_cursorIndexOflatitude);
        }
        final String _tmplongitude;
        if (_cursor.isNull(_cursorIndexOflongitude)) {
          _tmplongitude = null;
        } else {
          _tmplongitude = _cursor.getString(_cursorIndexOflongitude);
        }
        final int _tmpslNo;
        _tmpslNo = _cursor.getInt(_cursorIndexOfslNo);
        _item = new GpsPlaybackItem();
        _item.setDeviceId(_tmpprotocolno);
        _item.setSpeed(_tmptopic);
        _item.setAddress(_tmpdeviceserialno);
        _item.setName(_tmpimsino);
        _item.setTimestamp(_tmpdatetime == null ? null : new Date(Long.parseLong(_tmpdatetime)));
        _item.setLocation(_tmplatitudedirection);
        _item.setIgnition(_tmplongitudedirection);
        _item.setEvent(_tmpCOG);
        _item.setBattery(_tmpspeed);
        _item.setDirection(_tmpfuelreading);
        _item.setAltitude(_tmptemperaturereading);
        _item.setOdometer(_tmpignitionstatus);
        _item.setFuel(_tmpacstatus);
        _item.setStatus(_tmpexternalsupplystatus);
        _item.setVehicleNo(_tmpsoftwareversion);
        _item.setDriver(_tmplatitude);
        _item.setGeofence(_tmplongitude);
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
