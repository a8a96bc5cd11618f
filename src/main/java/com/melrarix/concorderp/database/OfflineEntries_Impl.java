/*
 * Holds the offline SQLite schema of eighteen tables and the DAO objects that read and write it.
 * createOpenHelper registers a RoomOpenHelper delegate as the SQLite helper's callback. Each time
 * the file opens, the library calls back into createAllTables or the migrate hooks, then
 * onValidateSchema, then onOpen, which stores the connection and starts the invalidation tracker
 * set up in createInvalidationTracker. The same eighteen table names recur in createAllTables,
 * dropAllTables, onValidateSchema, clearAllTables and createInvalidationTracker, and a schema
 * change must touch all five together with the identity string. Each DAO getter builds its object
 * once under the instance lock and caches it in a volatile field.
 */
package com.melrarix.concorderp.database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AccountDao;
import unnamed.AccountDaoImpl;
import unnamed.ChainageDataDao;
import unnamed.ChainageDataDaoImpl;
import unnamed.CustomerDao;
import androidx.room.util.DBUtil;
import androidx.room.DatabaseConfiguration;
import unnamed.DatumEmployeeListDao;
import unnamed.DirectGrnOfflineDao;
import unnamed.DirectGrnOfflineDaoImpl;
import unnamed.EmployeeListDao;
import unnamed.ExpenseDao;
import unnamed.ExpenseDaoImpl;
import unnamed.ExpenseEntryDetailsDao;
import unnamed.SiteDao;
import unnamed.GpsPlaybackDao;
import unnamed.GpsPlaybackDaoImpl;
import unnamed.GrnItemsDao;
import unnamed.GrnItemsDaoImpl;
import androidx.room.InvalidationTracker;
import unnamed.InvoiceDao;
import unnamed.InvoiceDaoImpl;
import unnamed.ItemDao;
import unnamed.ItemDaoImpl;
import unnamed.LeaveDao;
import unnamed.LeaveDaoImpl;
import unnamed.LogbookImageDao;
import unnamed.LogbookImageDaoImpl;
import unnamed.MachineDao;
import unnamed.MachineDaoImpl;
import androidx.room.migration.Migration;
import androidx.room.migration.AutoMigrationSpec;
import unnamed.MusterEmployeeSource;
import unnamed.MusterEmployeeSourceImpl;
import unnamed.OrderDao;
import unnamed.OrderDaoImpl;
import androidx.room.RoomOpenHelper;
import unnamed.SelfAttendanceOfflineDao;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;
import unnamed.TaskDao_Impl;
import unnamed.TaskEntryDao;
import unnamed.TaskEntryDaoImpl;
import unnamed.TaskListStore;
import unnamed.TrackingReportDao;
import unnamed.TrackingReportDaoImpl;

/**
 * Concrete OfflineEntries whose volatile fields each cache one DAO. Every field starts null and is
 * filled by its getter on the first call; after that the getter returns the same instance for the
 * life of this database object. Field names and declared types do not always name the class that
 * ends up in them, so check the getter to see which implementation a field holds.
 */
public final class OfflineEntries_Impl extends OfflineEntries {
  /**
   * Filled by getOrderDao with an OrderDaoImpl. volatile lets the unsynchronized null check in the
   * getter see an instance that another thread stored inside the lock.
   */
  public volatile OrderDao orderDao;

  /**
   * Filled by getTaskDao with a TaskEntryDaoImpl.
   */
  public volatile TaskEntryDao taskEntryDao;

  /**
   * Filled by getCustomerDao with a SelfAttendanceOfflineDao, which is stored under the
   * CustomerDao type.
   */
  public volatile CustomerDao customerDao;

  /**
   * Filled by getSelfAttendanceDao with a TaskDao_Impl, which is stored under the TaskListStore
   * type.
   */
  public volatile TaskListStore taskListStore;

  /**
   * Filled by getExpenseDao with an ExpenseDaoImpl.
   */
  public volatile ExpenseDao expenseDao;

  /**
   * Filled by getInvoiceDao with an InvoiceDaoImpl.
   */
  public volatile InvoiceDao invoiceDao;

  /**
   * Filled by getProductDao with a MusterEmployeeSourceImpl.
   */
  public volatile MusterEmployeeSource musterEmployeeSource;

  /**
   * Filled by getEmployeeListDao with a DatumEmployeeListDao.
   */
  public volatile EmployeeListDao employeeListDao;

  /**
   * Declared as SiteDao and filled by getSiteDao with an ExpenseEntryDetailsDao, despite the
   * field's name.
   */
  public volatile SiteDao expenseEntryDetailsDao;

  /**
   * Filled by getLeaveDao with a LeaveDaoImpl.
   */
  public volatile LeaveDao leaveDao;

  /**
   * Filled by getTrackingReportDao with a TrackingReportDaoImpl.
   */
  public volatile TrackingReportDao trackingReportDao;

  /**
   * Filled by getDirectGrnOfflineDao with a DirectGrnOfflineDaoImpl.
   */
  public volatile DirectGrnOfflineDao directGrnOfflineDao;

  /**
   * Builds the SQLite helper for this database from Room's configuration. The RoomOpenHelper built
   * below becomes the helper's callback, so creation, migration, validation and open notifications
   * all pass through the anonymous delegate. The helper that comes back does not open the file
   * here; the file opens when a readable or writable database is first requested.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 33 given to Delegate is the schema version, which the library compares with the version
    // stored in the file to choose between create, migrate or a destructive reset. The first
    // string after the delegate must equal the literal written into room_master_table in
    // createAllTables; on open RoomOpenHelper compares the stored value with it, and with the
    // second string, and rejects a file that matches neither.
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(33) {
      // Runs for a file that has no schema yet, and again after dropAllTables during a destructive
      // reset. Every statement uses IF NOT EXISTS, so a rerun over tables that already exist keeps
      // them and their rows instead of failing. Column types and NOT NULL flags here must agree
      // exactly with the expected descriptions in onValidateSchema, or the next open fails
      // validation.
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Every column is NOT NULL, so an insert that leaves any string empty-as-null is refused
        // by SQLite. employee_id is a plain INTEGER primary key without AUTOINCREMENT, so there is
        // at most one row per employee_id. A second insert with the same id either fails or
        // replaces the row, depending on the conflict strategy of the DAO that writes it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `EmployeeTrackingReportItem` (`track_user_id` TEXT NOT NULL, `lat` TEXT NOT NULL, `lng` TEXT NOT NULL, `employeeName` TEXT NOT NULL, `battery` TEXT NOT NULL, `app_version` TEXT NOT NULL, `activity` TEXT NOT NULL, `activity_label` TEXT NOT NULL, `time_ago` TEXT NOT NULL, `timeinmilliseconds` INTEGER NOT NULL, `employee_id` INTEGER NOT NULL, PRIMARY KEY(`employee_id`))");
        // id is the primary key without AUTOINCREMENT, so rows keep whatever id the caller
        // supplies. accountHeadId is NOT NULL, while nature and name may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`accountHeadId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `nature` TEXT, `name` TEXT, PRIMARY KEY(`id`))");
        // slNo INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite assign increasing keys and never
        // reuse the key of a deleted row, tracking the highest key so far in sqlite_sequence. Most
        // tables below use the same slNo key pattern.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChainageDataEntity` (`latitude` TEXT, `longitude` TEXT, `site` TEXT, `chainageName` TEXT, `address` TEXT, `slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unlike Account, this table's id is AUTOINCREMENT, so SQLite picks the key when none is
        // given. machineCategoryId must be present; name and ownerType may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Machine` (`machineCategoryId` INTEGER NOT NULL, `name` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ownerType` TEXT)");
        // mId is the auto-assigned key and mName, which may be null, is the only other column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Item` (`mId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mName` TEXT)");
        // log_book_id is plain nullable TEXT. No table in this schema declares a foreign key, so
        // nothing ties these rows to any other table, and deleting elsewhere never cascades here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LogbookImageItem` (`file_path` TEXT, `log_book_id` TEXT, `slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // All seventeen columns besides slNo are nullable TEXT, including speed, latitude and the
        // readings. SQL comparison or ORDER BY on them therefore compares strings: '9' sorts after
        // '10'.
        db.execSQL("CREATE TABLE IF NOT EXISTS `GpsPlaybackItem` (`protocol_no` TEXT, `topic` TEXT, `device_serial_no` TEXT, `imsi_no` TEXT, `date_time` TEXT, `latitude_direction` TEXT, `longitude_direction` TEXT, `COG` TEXT, `speed` TEXT, `fuel_reading` TEXT, `temperature_reading` TEXT, `ignition_status` TEXT, `ac_status` TEXT, `external_supply_status` TEXT, `software_version` TEXT, `latitude` TEXT, `longitude` TEXT, `slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Each row stores its content in three nullable text columns. Any structure inside those
        // strings is invisible to SQL and to the schema check.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DirectGRNOfflineEntry` (`item_details` TEXT, `grninfo` TEXT, `docs` TEXT, `slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // slNo is declared first here, unlike most tables. Column order does not matter to
        // validation because TableInfo compares columns by name through a map, but it does fix the
        // column order of SELECT *. All amounts, percentages and dates are nullable TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `GRNItems` (`slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `truck_no` TEXT, `vat_packing_amt` TEXT, `vat_freight_tax_id` TEXT, `carryvehicleid` TEXT, `partybill_no` TEXT, `vat_freight_percentage` TEXT, `packing_percantage` TEXT, `sel_veh_num` TEXT, `grn_date` TEXT, `freight_type` TEXT, `manual_slip_no` TEXT, `rec_location_name` TEXT, `vendor_name` TEXT, `rec_by_name` TEXT, `supplier_id` TEXT, `vat_packing_tax_id` TEXT, `rec_by` TEXT, `recd_from` TEXT, `vat_packing_percantage` TEXT, `freight_amount` TEXT, `location_id` TEXT, `isselfcarryvehicle` TEXT, `cash_acc_id` TEXT, `packing_charge_amt` TEXT, `partybill_amt` TEXT, `vat_freight_amount` TEXT, `bill_date` TEXT)");
        // group is an SQL keyword, so the backtick quoting is required wherever a query names this
        // column. priority is the only NOT NULL column besides slNo.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppTaskList` (`task_name` TEXT, `icon` TEXT, `group` TEXT, `department` TEXT, `priority` INTEGER NOT NULL, `slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // text_synced, image_synced, server_image_sent and retry_count are NOT NULL integers, so
        // every insert must supply them. The error, path and id columns may stay null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SelfAttendanceOfflineEntry` (`date_time` TEXT, `image_path` TEXT, `user_id` TEXT, `address` TEXT, `longitude` TEXT, `latitude` TEXT, `deviceid` TEXT, `main_url` TEXT, `employee_id` TEXT, `muster_employee_id` TEXT, `text_synced` INTEGER NOT NULL, `image_synced` INTEGER NOT NULL, `text_sync_error` TEXT, `image_sync_error` TEXT, `generated_image_name` TEXT, `server_image_sent` INTEGER NOT NULL, `back_blaze_setting` TEXT, `retry_count` INTEGER NOT NULL, `api_url` TEXT, `attendance_id` TEXT, `punch_app_id` TEXT, `slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Two nullable text columns; task_time is TEXT, so ordering by it is string ordering.
        db.execSQL("CREATE TABLE IF NOT EXISTS `OneDayActivityLogItem` (`task_name` TEXT, `task_time` TEXT, `slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // There is no unique constraint, only the slNo key, so identical data_packet and topic
        // pairs can be stored more than once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `GpsTrackingItem` (`data_packet` TEXT, `topic` TEXT, `slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Same three-column layout as EmpList but a separate table, so the two lists are created,
        // cleared and validated independently. employee_id is nullable TEXT with no uniqueness, so
        // one employee may appear in several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MusterEmpList` (`employee_name` TEXT, `employee_id` TEXT, `slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The table name is spelled ExpenseEntryAcountDetails everywhere in this class and must be
        // written that way in queries. Amounts, ids and file paths are all nullable TEXT, and
        // account_id and site_id carry no constraint tying them to another table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ExpenseEntryAcountDetails` (`seid` TEXT, `account_id` TEXT, `expenseAmount` TEXT, `site_id` TEXT, `filePath` TEXT, `Remarks` TEXT, `AttachmentID` TEXT, `slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `EmpList` (`employee_name` TEXT, `employee_id` TEXT, `slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Has the location and punch columns of SelfAttendanceOfflineEntry but none of its sync
        // flags, retry count or error columns, so sync progress for these rows is not stored in
        // this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MusterAttendanceOfflineEntry` (`date_time` TEXT, `image_path` TEXT, `user_id` TEXT, `address` TEXT, `longitude` TEXT, `latitude` TEXT, `deviceid` TEXT, `main_url` TEXT, `muster_employee_id` TEXT, `attendance_id` TEXT, `punch_app_id` TEXT, `slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // selected is the only nullable INTEGER column in the schema, so it can read back as null
        // rather than 0. The key is slNo; id is ordinary nullable TEXT and may repeat.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DatumEmployeeListModel` (`company_id` TEXT, `emp_img` TEXT, `id` TEXT, `name` TEXT, `site_id` TEXT, `slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `selected` INTEGER)");
        // The library's own bookkeeping table. It is created here but left out of dropAllTables,
        // clearAllTables and the invalidation tracker's list.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so creating the tables again
        // overwrites the stored value instead of adding a row. The literal must stay identical to
        // the first string passed to RoomOpenHelper, or the next open fails the identity check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '259aa62f0d1d515cdd491c4e517d1ed6')");
      }

      // Used for a destructive reset. It drops all eighteen entity tables, then reports the reset
      // to each registered callback through onDestructiveMigration. IF EXISTS lets it run over a
      // partial schema without error. room_master_table survives, and its row is replaced when
      // createAllTables runs next.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `EmployeeTrackingReportItem`");
        db.execSQL("DROP TABLE IF EXISTS `Account`");
        db.execSQL("DROP TABLE IF EXISTS `ChainageDataEntity`");
        db.execSQL("DROP TABLE IF EXISTS `Machine`");
        db.execSQL("DROP TABLE IF EXISTS `Item`");
        db.execSQL("DROP TABLE IF EXISTS `LogbookImageItem`");
        db.execSQL("DROP TABLE IF EXISTS `GpsPlaybackItem`");
        db.execSQL("DROP TABLE IF EXISTS `DirectGRNOfflineEntry`");
        db.execSQL("DROP TABLE IF EXISTS `GRNItems`");
        db.execSQL("DROP TABLE IF EXISTS `AppTaskList`");
        db.execSQL("DROP TABLE IF EXISTS `SelfAttendanceOfflineEntry`");
        db.execSQL("DROP TABLE IF EXISTS `OneDayActivityLogItem`");
        db.execSQL("DROP TABLE IF EXISTS `GpsTrackingItem`");
        db.execSQL("DROP TABLE IF EXISTS `MusterEmpList`");
        db.execSQL("DROP TABLE IF EXISTS `ExpenseEntryAcountDetails`");
        db.execSQL("DROP TABLE IF EXISTS `EmpList`");
        db.execSQL("DROP TABLE IF EXISTS `MusterAttendanceOfflineEntry`");
        db.execSQL("DROP TABLE IF EXISTS `DatumEmployeeListModel`");
        // The null check covers a database built without callbacks. The indexed loop notifies
        // callbacks in list order, and only after every DROP has succeeded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs only for a new file, right after createAllTables, and not on later opens. It adds no
      // SQL of its own and just forwards the event to each callback.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after creation or migration and validation have finished.
      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is assigned before the tracker is set up and before callbacks run. Anything
        // they do through this database object then finds the open connection already in place.
        mDatabase = db;
        // Sets up change tracking on this connection for the tables listed in
        // createInvalidationTracker.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Left empty. The shadow-table map in createInvalidationTracker is empty, so there are no
      // FTS tables whose triggers would need to be rebuilt after a migration.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // Removes any FTS sync triggers before migration SQL runs, so that altering tables does not
      // fire them. Since this schema declares no FTS tables, the call finds nothing to drop.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Checks the schema on disk against the expected one after creation or migration. For each
      // table in turn it builds the expected TableInfo, reads the actual one, and compares the two
      // with equals. The first mismatch returns false with both descriptions, and later tables are
      // not checked. Only when all eighteen match does it return true.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // The initial capacity equals the column count, 11 here. It only sizes the map and does
        // not limit it.
        final HashMap<String, TableInfo.Column> _columnsEmployeeTrackingReportItem = new HashMap<String, TableInfo.Column>(11);
        // Column arguments are name, SQL type, NOT NULL flag, position in the primary key (0 for
        // none, 1 for the first key column), default value, and a trailing 1 marking the column as
        // defined by an entity. Every column of this table is expected NOT NULL, matching its
        // CREATE statement.
        _columnsEmployeeTrackingReportItem.put("track_user_id", new TableInfo.Column("track_user_id", "TEXT", true, 0, null, 1));
        _columnsEmployeeTrackingReportItem.put("lat", new TableInfo.Column("lat", "TEXT", true, 0, null, 1));
        _columnsEmployeeTrackingReportItem.put("lng", new TableInfo.Column("lng", "TEXT", true, 0, null, 1));
        _columnsEmployeeTrackingReportItem.put("employeeName", new TableInfo.Column("employeeName", "TEXT", true, 0, null, 1));
        _columnsEmployeeTrackingReportItem.put("battery", new TableInfo.Column("battery", "TEXT", true, 0, null, 1));
        _columnsEmployeeTrackingReportItem.put("app_version", new TableInfo.Column("app_version", "TEXT", true, 0, null, 1));
        _columnsEmployeeTrackingReportItem.put("activity", new TableInfo.Column("activity", "TEXT", true, 0, null, 1));
        _columnsEmployeeTrackingReportItem.put("activity_label", new TableInfo.Column("activity_label", "TEXT", true, 0, null, 1));
        _columnsEmployeeTrackingReportItem.put("time_ago", new TableInfo.Column("time_ago", "TEXT", true, 0, null, 1));
        _columnsEmployeeTrackingReportItem.put("timeinmilliseconds", new TableInfo.Column("timeinmilliseconds", "INTEGER", true, 0, null, 1));
        // Key position 1 mirrors PRIMARY KEY(`employee_id`). Moving the key to another column in
        // createAllTables without updating this line makes validation fail.
        _columnsEmployeeTrackingReportItem.put("employee_id", new TableInfo.Column("employee_id", "INTEGER", true, 1, null, 1));
        // Empty foreign-key and index sets state that the table must have none. An index present
        // in the file but not listed here would make equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmployeeTrackingReportItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmployeeTrackingReportItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmployeeTrackingReportItem = new TableInfo("EmployeeTrackingReportItem", _columnsEmployeeTrackingReportItem, _foreignKeysEmployeeTrackingReportItem, _indicesEmployeeTrackingReportItem);
        // Reads the table's actual columns, keys and indexes from the open file. A table that does
        // not exist reads back with no columns and so fails the comparison.
        final TableInfo _existingEmployeeTrackingReportItem = TableInfo.read(db, "EmployeeTrackingReportItem");
        // A false result stops validation here, and RoomOpenHelper then throws with this message.
        // A bad EmployeeTrackingReportItem therefore hides any mismatch in the tables checked
        // after it.
        if (!_infoEmployeeTrackingReportItem.equals(_existingEmployeeTrackingReportItem)) {
          // The message names the table, then the entity class it comes from in parentheses, then
          // the Expected and Found descriptions on separate lines.
          return new RoomOpenHelper.ValidationResult(false, "EmployeeTrackingReportItem(com.melrarix.concorderp.beans.EmployeeTrackingReportItem).\n"
                  + " Expected:\n" + _infoEmployeeTrackingReportItem + "\n"
                  + " Found:\n" + _existingEmployeeTrackingReportItem);
        }
        // Four columns. accountHeadId is expected NOT NULL, while nature and name are expected
        // nullable, as in CREATE.
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(4);
        _columnsAccount.put("accountHeadId", new TableInfo.Column("accountHeadId", "INTEGER", true, 0, null, 1));
        // id is the key column, position 1, and NOT NULL; accountHeadId, though also NOT NULL, has
        // position 0.
        _columnsAccount.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAccount.put("nature", new TableInfo.Column("nature", "TEXT", false, 0, null, 1));
        _columnsAccount.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo("Account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        final TableInfo _existingAccount = TableInfo.read(db, "Account");
        // Worked case: if the file's Account table had nature declared TEXT NOT NULL, the column
        // read from disk has notNull true while the expected one has false. equals then fails and
        // the result carries both descriptions.
        if (!_infoAccount.equals(_existingAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "Account(com.melrarix.concorderp.beans.Account).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
        // Capacity 6 matches the five nullable text columns plus slNo.
        final HashMap<String, TableInfo.Column> _columnsChainageDataEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsChainageDataEntity.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
        _columnsChainageDataEntity.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
        _columnsChainageDataEntity.put("site", new TableInfo.Column("site", "TEXT", false, 0, null, 1));
        _columnsChainageDataEntity.put("chainageName", new TableInfo.Column("chainageName", "TEXT", false, 0, null, 1));
        _columnsChainageDataEntity.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
        // slNo is expected NOT NULL because the CREATE statement spells NOT NULL on the key.
        // Removing those words from createAllTables would make this comparison fail on a new file.
        _columnsChainageDataEntity.put("slNo", new TableInfo.Column("slNo", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChainageDataEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChainageDataEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChainageDataEntity = new TableInfo("ChainageDataEntity", _columnsChainageDataEntity, _foreignKeysChainageDataEntity, _indicesChainageDataEntity);
        final TableInfo _existingChainageDataEntity = TableInfo.read(db, "ChainageDataEntity");
        if (!_infoChainageDataEntity.equals(_existingChainageDataEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ChainageDataEntity(com.melrarix.concorderp.beans.ChainageDataEntity).\n"
                  + " Expected:\n" + _infoChainageDataEntity + "\n"
                  + " Found:\n" + _existingChainageDataEntity);
        }
        // machineCategoryId and id are expected NOT NULL; name and ownerType may be null.
        final HashMap<String, TableInfo.Column> _columnsMachine = new HashMap<String, TableInfo.Column>(4);
        _columnsMachine.put("machineCategoryId", new TableInfo.Column("machineCategoryId", "INTEGER", true, 0, null, 1));
        _columnsMachine.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        // Here id is the auto-increment key at position 1, where Account's id is a plain key.
        _columnsMachine.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMachine.put("ownerType", new TableInfo.Column("ownerType", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMachine = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMachine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMachine = new TableInfo("Machine", _columnsMachine, _foreignKeysMachine, _indicesMachine);
        final TableInfo _existingMachine = TableInfo.read(db, "Machine");
        if (!_infoMachine.equals(_existingMachine)) {
          return new RoomOpenHelper.ValidationResult(false, "Machine(com.melrarix.concorderp.beans.Machine).\n"
                  + " Expected:\n" + _infoMachine + "\n"
                  + " Found:\n" + _existingMachine);
        }
        // Only two columns: mId as the key and a nullable mName.
        final HashMap<String, TableInfo.Column> _columnsItem = new HashMap<String, TableInfo.Column>(2);
        _columnsItem.put("mId", new TableInfo.Column("mId", "INTEGER", true, 1, null, 1));
        _columnsItem.put("mName", new TableInfo.Column("mName", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItem = new TableInfo("Item", _columnsItem, _foreignKeysItem, _indicesItem);
        final TableInfo _existingItem = TableInfo.read(db, "Item");
        if (!_infoItem.equals(_existingItem)) {
          return new RoomOpenHelper.ValidationResult(false, "Item(com.melrarix.concorderp.beans.Item).\n"
                  + " Expected:\n" + _infoItem + "\n"
                  + " Found:\n" + _existingItem);
        }
        // Three columns; nothing in the expected description links log_book_id to another table.
        final HashMap<String, TableInfo.Column> _columnsLogbookImageItem = new HashMap<String, TableInfo.Column>(3);
        _columnsLogbookImageItem.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, 1));
        _columnsLogbookImageItem.put("log_book_id", new TableInfo.Column("log_book_id", "TEXT", false, 0, null, 1));
        _columnsLogbookImageItem.put("slNo", new TableInfo.Column("slNo", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogbookImageItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogbookImageItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogbookImageItem = new TableInfo("LogbookImageItem", _columnsLogbookImageItem, _foreignKeysLogbookImageItem, _indicesLogbookImageItem);
        final TableInfo _existingLogbookImageItem = TableInfo.read(db, "LogbookImageItem");
        if (!_infoLogbookImageItem.equals(_existingLogbookImageItem)) {
          return new RoomOpenHelper.ValidationResult(false, "LogbookImageItem(com.melrarix.concorderp.beans.LogbookImageItem).\n"
                  + " Expected:\n" + _infoLogbookImageItem + "\n"
                  + " Found:\n" + _existingLogbookImageItem);
        }
        // Capacity 18 covers the seventeen nullable text columns and slNo.
        final HashMap<String, TableInfo.Column> _columnsGpsPlaybackItem = new HashMap<String, TableInfo.Column>(18);
        _columnsGpsPlaybackItem.put("protocol_no", new TableInfo.Column("protocol_no", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("topic", new TableInfo.Column("topic", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("device_serial_no", new TableInfo.Column("device_serial_no", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("imsi_no", new TableInfo.Column("imsi_no", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("date_time", new TableInfo.Column("date_time", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("latitude_direction", new TableInfo.Column("latitude_direction", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("longitude_direction", new TableInfo.Column("longitude_direction", "TEXT", false, 0, null, 1));
        // The column name COG is upper case in both CREATE and this map. TableInfo keys columns by
        // the names read from the file, so the spelling here must match the declaration exactly.
        _columnsGpsPlaybackItem.put("COG", new TableInfo.Column("COG", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("speed", new TableInfo.Column("speed", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("fuel_reading", new TableInfo.Column("fuel_reading", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("temperature_reading", new TableInfo.Column("temperature_reading", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("ignition_status", new TableInfo.Column("ignition_status", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("ac_status", new TableInfo.Column("ac_status", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("external_supply_status", new TableInfo.Column("external_supply_status", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("software_version", new TableInfo.Column("software_version", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
        _columnsGpsPlaybackItem.put("slNo", new TableInfo.Column("slNo", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGpsPlaybackItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGpsPlaybackItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGpsPlaybackItem = new TableInfo("GpsPlaybackItem", _columnsGpsPlaybackItem, _foreignKeysGpsPlaybackItem, _indicesGpsPlaybackItem);
        final TableInfo _existingGpsPlaybackItem = TableInfo.read(db, "GpsPlaybackItem");
        if (!_infoGpsPlaybackItem.equals(_existingGpsPlaybackItem)) {
          return new RoomOpenHelper.ValidationResult(false, "GpsPlaybackItem(com.melrarix.concorderp.beans.GpsPlaybackItem).\n"
                  + " Expected:\n" + _infoGpsPlaybackItem + "\n"
                  + " Found:\n" + _existingGpsPlaybackItem);
        }
        // Three nullable text columns plus the slNo key.
        final HashMap<String, TableInfo.Column> _columnsDirectGRNOfflineEntry = new HashMap<String, TableInfo.Column>(4);
        _columnsDirectGRNOfflineEntry.put("item_details", new TableInfo.Column("item_details", "TEXT", false, 0, null, 1));
        _columnsDirectGRNOfflineEntry.put("grninfo", new TableInfo.Column("grninfo", "TEXT", false, 0, null, 1));
        _columnsDirectGRNOfflineEntry.put("docs", new TableInfo.Column("docs", "TEXT", false, 0, null, 1));
        _columnsDirectGRNOfflineEntry.put("slNo", new TableInfo.Column("slNo", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDirectGRNOfflineEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDirectGRNOfflineEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDirectGRNOfflineEntry = new TableInfo("DirectGRNOfflineEntry", _columnsDirectGRNOfflineEntry, _foreignKeysDirectGRNOfflineEntry, _indicesDirectGRNOfflineEntry);
        final TableInfo _existingDirectGRNOfflineEntry = TableInfo.read(db, "DirectGRNOfflineEntry");
        if (!_infoDirectGRNOfflineEntry.equals(_existingDirectGRNOfflineEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "DirectGRNOfflineEntry(com.melrarix.concorderp.beans.DirectGRNOfflineEntry).\n"
                  + " Expected:\n" + _infoDirectGRNOfflineEntry + "\n"
                  + " Found:\n" + _existingDirectGRNOfflineEntry);
        }
        // Capacity 28 covers twenty-seven nullable text columns and slNo.
        final HashMap<String, TableInfo.Column> _columnsGRNItems = new HashMap<String, TableInfo.Column>(28);
        // slNo is listed first here as in CREATE, though the map order does not affect the
        // comparison.
        _columnsGRNItems.put("slNo", new TableInfo.Column("slNo", "INTEGER", true, 1, null, 1));
        _columnsGRNItems.put("truck_no", new TableInfo.Column("truck_no", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("vat_packing_amt", new TableInfo.Column("vat_packing_amt", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("vat_freight_tax_id", new TableInfo.Column("vat_freight_tax_id", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("carryvehicleid", new TableInfo.Column("carryvehicleid", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("partybill_no", new TableInfo.Column("partybill_no", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("vat_freight_percentage", new TableInfo.Column("vat_freight_percentage", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("packing_percantage", new TableInfo.Column("packing_percantage", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("sel_veh_num", new TableInfo.Column("sel_veh_num", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("grn_date", new TableInfo.Column("grn_date", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("freight_type", new TableInfo.Column("freight_type", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("manual_slip_no", new TableInfo.Column("manual_slip_no", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("rec_location_name", new TableInfo.Column("rec_location_name", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("vendor_name", new TableInfo.Column("vendor_name", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("rec_by_name", new TableInfo.Column("rec_by_name", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("supplier_id", new TableInfo.Column("supplier_id", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("vat_packing_tax_id", new TableInfo.Column("vat_packing_tax_id", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("rec_by", new TableInfo.Column("rec_by", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("recd_from", new TableInfo.Column("recd_from", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("vat_packing_percantage", new TableInfo.Column("vat_packing_percantage", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("freight_amount", new TableInfo.Column("freight_amount", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("location_id", new TableInfo.Column("location_id", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("isselfcarryvehicle", new TableInfo.Column("isselfcarryvehicle", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("cash_acc_id", new TableInfo.Column("cash_acc_id", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("packing_charge_amt", new TableInfo.Column("packing_charge_amt", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("partybill_amt", new TableInfo.Column("partybill_amt", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("vat_freight_amount", new TableInfo.Column("vat_freight_amount", "TEXT", false, 0, null, 1));
        _columnsGRNItems.put("bill_date", new TableInfo.Column("bill_date", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGRNItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGRNItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGRNItems = new TableInfo("GRNItems", _columnsGRNItems, _foreignKeysGRNItems, _indicesGRNItems);
        final TableInfo _existingGRNItems = TableInfo.read(db, "GRNItems");
        if (!_infoGRNItems.equals(_existingGRNItems)) {
          return new RoomOpenHelper.ValidationResult(false, "GRNItems(com.melrarix.concorderp.beans.GRNItems).\n"
                  + " Expected:\n" + _infoGRNItems + "\n"
                  + " Found:\n" + _existingGRNItems);
        }
        // Six columns; priority and slNo are the only NOT NULL ones.
        final HashMap<String, TableInfo.Column> _columnsAppTaskList = new HashMap<String, TableInfo.Column>(6);
        _columnsAppTaskList.put("task_name", new TableInfo.Column("task_name", "TEXT", false, 0, null, 1));
        _columnsAppTaskList.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        // The map key is the bare name group. Backticks are only SQL quoting and are not part of
        // the name read from the file.
        _columnsAppTaskList.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, 1));
        _columnsAppTaskList.put("department", new TableInfo.Column("department", "TEXT", false, 0, null, 1));
        _columnsAppTaskList.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        _columnsAppTaskList.put("slNo", new TableInfo.Column("slNo", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppTaskList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppTaskList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppTaskList = new TableInfo("AppTaskList", _columnsAppTaskList, _foreignKeysAppTaskList, _indicesAppTaskList);
        final TableInfo _existingAppTaskList = TableInfo.read(db, "AppTaskList");
        if (!_infoAppTaskList.equals(_existingAppTaskList)) {
          return new RoomOpenHelper.ValidationResult(false, "AppTaskList(com.melrarix.concorderp.beans.AppTaskList).\n"
                  + " Expected:\n" + _infoAppTaskList + "\n"
                  + " Found:\n" + _existingAppTaskList);
        }
        // Capacity 22 covers twenty-one data columns plus slNo.
        final HashMap<String, TableInfo.Column> _columnsSelfAttendanceOfflineEntry = new HashMap<String, TableInfo.Column>(22);
        _columnsSelfAttendanceOfflineEntry.put("date_time", new TableInfo.Column("date_time", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("deviceid", new TableInfo.Column("deviceid", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("main_url", new TableInfo.Column("main_url", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("employee_id", new TableInfo.Column("employee_id", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("muster_employee_id", new TableInfo.Column("muster_employee_id", "TEXT", false, 0, null, 1));
        // The sync flags, server_image_sent and retry_count are expected NOT NULL integers,
        // matching the NOT NULL in CREATE. Dropping NOT NULL in either place alone breaks
        // validation.
        _columnsSelfAttendanceOfflineEntry.put("text_synced", new TableInfo.Column("text_synced", "INTEGER", true, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("image_synced", new TableInfo.Column("image_synced", "INTEGER", true, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("text_sync_error", new TableInfo.Column("text_sync_error", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("image_sync_error", new TableInfo.Column("image_sync_error", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("generated_image_name", new TableInfo.Column("generated_image_name", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("server_image_sent", new TableInfo.Column("server_image_sent", "INTEGER", true, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("back_blaze_setting", new TableInfo.Column("back_blaze_setting", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("api_url", new TableInfo.Column("api_url", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("attendance_id", new TableInfo.Column("attendance_id", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("punch_app_id", new TableInfo.Column("punch_app_id", "TEXT", false, 0, null, 1));
        _columnsSelfAttendanceOfflineEntry.put("slNo", new TableInfo.Column("slNo", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSelfAttendanceOfflineEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSelfAttendanceOfflineEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSelfAttendanceOfflineEntry = new TableInfo("SelfAttendanceOfflineEntry", _columnsSelfAttendanceOfflineEntry, _foreignKeysSelfAttendanceOfflineEntry, _indicesSelfAttendanceOfflineEntry);
        final TableInfo _existingSelfAttendanceOfflineEntry = TableInfo.read(db, "SelfAttendanceOfflineEntry");
        if (!_infoSelfAttendanceOfflineEntry.equals(_existingSelfAttendanceOfflineEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "SelfAttendanceOfflineEntry(com.melrarix.concorderp.beans.SelfAttendanceOfflineEntry).\n"
                  + " Expected:\n" + _infoSelfAttendanceOfflineEntry + "\n"
                  + " Found:\n" + _existingSelfAttendanceOfflineEntry);
        }
        // Two nullable text columns plus the key.
        final HashMap<String, TableInfo.Column> _columnsOneDayActivityLogItem = new HashMap<String, TableInfo.Column>(3);
        _columnsOneDayActivityLogItem.put("task_name", new TableInfo.Column("task_name", "TEXT", false, 0, null, 1));
        _columnsOneDayActivityLogItem.put("task_time", new TableInfo.Column("task_time", "TEXT", false, 0, null, 1));
        _columnsOneDayActivityLogItem.put("slNo", new TableInfo.Column("slNo", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOneDayActivityLogItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOneDayActivityLogItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOneDayActivityLogItem = new TableInfo("OneDayActivityLogItem", _columnsOneDayActivityLogItem, _foreignKeysOneDayActivityLogItem, _indicesOneDayActivityLogItem);
        final TableInfo _existingOneDayActivityLogItem = TableInfo.read(db, "OneDayActivityLogItem");
        if (!_infoOneDayActivityLogItem.equals(_existingOneDayActivityLogItem)) {
          return new RoomOpenHelper.ValidationResult(false, "OneDayActivityLogItem(com.melrarix.concorderp.beans.OneDayActivityLogItem).\n"
                  + " Expected:\n" + _infoOneDayActivityLogItem + "\n"
                  + " Found:\n" + _existingOneDayActivityLogItem);
        }
        // data_packet and topic are nullable, and the slNo key is the only NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsGpsTrackingItem = new HashMap<String, TableInfo.Column>(3);
        _columnsGpsTrackingItem.put("data_packet", new TableInfo.Column("data_packet", "TEXT", false, 0, null, 1));
        _columnsGpsTrackingItem.put("topic", new TableInfo.Column("topic", "TEXT", false, 0, null, 1));
        _columnsGpsTrackingItem.put("slNo", new TableInfo.Column("slNo", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGpsTrackingItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGpsTrackingItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGpsTrackingItem = new TableInfo("GpsTrackingItem", _columnsGpsTrackingItem, _foreignKeysGpsTrackingItem, _indicesGpsTrackingItem);
        final TableInfo _existingGpsTrackingItem = TableInfo.read(db, "GpsTrackingItem");
        if (!_infoGpsTrackingItem.equals(_existingGpsTrackingItem)) {
          return new RoomOpenHelper.ValidationResult(false, "GpsTrackingItem(com.melrarix.concorderp.beans.GpsTrackingItem).\n"
                  + " Expected:\n" + _infoGpsTrackingItem + "\n"
                  + " Found:\n" + _existingGpsTrackingItem);
        }
        // Same layout as EmpList, but each table is checked on its own, so a mismatch reports the
        // table name that actually failed.
        final HashMap<String, TableInfo.Column> _columnsMusterEmpList = new HashMap<String, TableInfo.Column>(3);
        _columnsMusterEmpList.put("employee_name", new TableInfo.Column("employee_name", "TEXT", false, 0, null, 1));
        _columnsMusterEmpList.put("employee_id", new TableInfo.Column("employee_id", "TEXT", false, 0, null, 1));
        _columnsMusterEmpList.put("slNo", new TableInfo.Column("slNo", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusterEmpList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusterEmpList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusterEmpList = new TableInfo("MusterEmpList", _columnsMusterEmpList, _foreignKeysMusterEmpList, _indicesMusterEmpList);
        final TableInfo _existingMusterEmpList = TableInfo.read(db, "MusterEmpList");
        if (!_infoMusterEmpList.equals(_existingMusterEmpList)) {
          return new RoomOpenHelper.ValidationResult(false, "MusterEmpList(com.melrarix.concorderp.beans.MusterEmpList).\n"
                  + " Expected:\n" + _infoMusterEmpList + "\n"
                  + " Found:\n" + _existingMusterEmpList);
        }
        // Capacity 8 covers seven nullable text columns plus slNo.
        final HashMap<String, TableInfo.Column> _columnsExpenseEntryAcountDetails = new HashMap<String, TableInfo.Column>(8);
        _columnsExpenseEntryAcountDetails.put("seid", new TableInfo.Column("seid", "TEXT", false, 0, null, 1));
        _columnsExpenseEntryAcountDetails.put("account_id", new TableInfo.Column("account_id", "TEXT", false, 0, null, 1));
        _columnsExpenseEntryAcountDetails.put("expenseAmount", new TableInfo.Column("expenseAmount", "TEXT", false, 0, null, 1));
        _columnsExpenseEntryAcountDetails.put("site_id", new TableInfo.Column("site_id", "TEXT", false, 0, null, 1));
        _columnsExpenseEntryAcountDetails.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
        _columnsExpenseEntryAcountDetails.put("Remarks", new TableInfo.Column("Remarks", "TEXT", false, 0, null, 1));
        _columnsExpenseEntryAcountDetails.put("AttachmentID", new TableInfo.Column("AttachmentID", "TEXT", false, 0, null, 1));
        _columnsExpenseEntryAcountDetails.put("slNo", new TableInfo.Column("slNo", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpenseEntryAcountDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExpenseEntryAcountDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExpenseEntryAcountDetails = new TableInfo("ExpenseEntryAcountDetails", _columnsExpenseEntryAcountDetails, _foreignKeysExpenseEntryAcountDetails, _indicesExpenseEntryAcountDetails);
        final TableInfo _existingExpenseEntryAcountDetails = TableInfo.read(db, "ExpenseEntryAcountDetails");
        if (!_infoExpenseEntryAcountDetails.equals(_existingExpenseEntryAcountDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "ExpenseEntryAcountDetails(com.melrarix.concorderp.beans.ExpenseEntryAcountDetails).\n"
                  + " Expected:\n" + _infoExpenseEntryAcountDetails + "\n"
                  + " Found:\n" + _existingExpenseEntryAcountDetails);
        }
        // Checked separately from MusterEmpList even though the two have the same columns.
        final HashMap<String, TableInfo.Column> _columnsEmpList = new HashMap<String, TableInfo.Column>(3);
        _columnsEmpList.put("employee_name", new TableInfo.Column("employee_name", "TEXT", false, 0, null, 1));
        _columnsEmpList.put("employee_id", new TableInfo.Column("employee_id", "TEXT", false, 0, null, 1));
        _columnsEmpList.put("slNo", new TableInfo.Column("slNo", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmpList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmpList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmpList = new TableInfo("EmpList", _columnsEmpList, _foreignKeysEmpList, _indicesEmpList);
        final TableInfo _existingEmpList = TableInfo.read(db, "EmpList");
        if (!_infoEmpList.equals(_existingEmpList)) {
          return new RoomOpenHelper.ValidationResult(false, "EmpList(com.melrarix.concorderp.beans.EmpList).\n"
                  + " Expected:\n" + _infoEmpList + "\n"
                  + " Found:\n" + _existingEmpList);
        }
        // Capacity 12 covers eleven nullable text columns plus slNo; it has none of the sync
        // columns of SelfAttendanceOfflineEntry.
        final HashMap<String, TableInfo.Column> _columnsMusterAttendanceOfflineEntry = new HashMap<String, TableInfo.Column>(12);
        _columnsMusterAttendanceOfflineEntry.put("date_time", new TableInfo.Column("date_time", "TEXT", false, 0, null, 1));
        _columnsMusterAttendanceOfflineEntry.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
        _columnsMusterAttendanceOfflineEntry.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsMusterAttendanceOfflineEntry.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
        _columnsMusterAttendanceOfflineEntry.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
        _columnsMusterAttendanceOfflineEntry.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
        _columnsMusterAttendanceOfflineEntry.put("deviceid", new TableInfo.Column("deviceid", "TEXT", false, 0, null, 1));
        _columnsMusterAttendanceOfflineEntry.put("main_url", new TableInfo.Column("main_url", "TEXT", false, 0, null, 1));
        _columnsMusterAttendanceOfflineEntry.put("muster_employee_id", new TableInfo.Column("muster_employee_id", "TEXT", false, 0, null, 1));
        _columnsMusterAttendanceOfflineEntry.put("attendance_id", new TableInfo.Column("attendance_id", "TEXT", false, 0, null, 1));
        _columnsMusterAttendanceOfflineEntry.put("punch_app_id", new TableInfo.Column("punch_app_id", "TEXT", false, 0, null, 1));
        _columnsMusterAttendanceOfflineEntry.put("slNo", new TableInfo.Column("slNo", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusterAttendanceOfflineEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusterAttendanceOfflineEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusterAttendanceOfflineEntry = new TableInfo("MusterAttendanceOfflineEntry", _columnsMusterAttendanceOfflineEntry, _foreignKeysMusterAttendanceOfflineEntry, _indicesMusterAttendanceOfflineEntry);
        final TableInfo _existingMusterAttendanceOfflineEntry = TableInfo.read(db, "MusterAttendanceOfflineEntry");
        if (!_infoMusterAttendanceOfflineEntry.equals(_existingMusterAttendanceOfflineEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "MusterAttendanceOfflineEntry(com.melrarix.concorderp.beans.MusterAttendanceOfflineEntry).\n"
                  + " Expected:\n" + _infoMusterAttendanceOfflineEntry + "\n"
                  + " Found:\n" + _existingMusterAttendanceOfflineEntry);
        }
        // Capacity 7 includes the nullable selected integer.
        final HashMap<String, TableInfo.Column> _columnsDatumEmployeeListModel = new HashMap<String, TableInfo.Column>(7);
        _columnsDatumEmployeeListModel.put("company_id", new TableInfo.Column("company_id", "TEXT", false, 0, null, 1));
        _columnsDatumEmployeeListModel.put("emp_img", new TableInfo.Column("emp_img", "TEXT", false, 0, null, 1));
        _columnsDatumEmployeeListModel.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        _columnsDatumEmployeeListModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsDatumEmployeeListModel.put("site_id", new TableInfo.Column("site_id", "TEXT", false, 0, null, 1));
        _columnsDatumEmployeeListModel.put("slNo", new TableInfo.Column("slNo", "INTEGER", true, 1, null, 1));
        // notNull false for selected matches its CREATE declaration, the one INTEGER column
        // without NOT NULL.
        _columnsDatumEmployeeListModel.put("selected", new TableInfo.Column("selected", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDatumEmployeeListModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDatumEmployeeListModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDatumEmployeeListModel = new TableInfo("DatumEmployeeListModel", _columnsDatumEmployeeListModel, _foreignKeysDatumEmployeeListModel, _indicesDatumEmployeeListModel);
        final TableInfo _existingDatumEmployeeListModel = TableInfo.read(db, "DatumEmployeeListModel");
        if (!_infoDatumEmployeeListModel.equals(_existingDatumEmployeeListModel)) {
          // The entity named in this message sits in an employeelist sub-package, unlike the other
          // tables' entities.
          return new RoomOpenHelper.ValidationResult(false, "DatumEmployeeListModel(com.melrarix.concorderp.beans.employeelist.DatumEmployeeListModel).\n"
                  + " Expected:\n" + _infoDatumEmployeeListModel + "\n"
                  + " Found:\n" + _existingDatumEmployeeListModel);
        }
        // Reached only when all eighteen comparisons succeeded; a null message accompanies a
        // passing result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "259aa62f0d1d515cdd491c4e517d1ed6", "26521fd52c18fdf9b14e4252d95fe7a0");
    // Passes the context, the file name from the configuration, and the RoomOpenHelper as
    // callback. That callback is what makes the created helper run the delegate's create, migrate
    // and validate steps.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
    // The factory comes from the configuration, so the concrete SQLite implementation is chosen
    // outside this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes every row from all eighteen entity tables in one transaction but keeps the tables,
   * then checkpoints the log and compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed in the
    // configuration, because the deletes, checkpoint and VACUUM below run synchronously.
    super.assertNotMainThread();
    // Getting the writable database may itself open the file and run creation, migration and
    // validation first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Using the database's own beginTransaction, rather than the raw connection's, lets the
      // database object do its transaction bookkeeping around the deletes.
      super.beginTransaction();
      // DELETE leaves sqlite_sequence untouched, so AUTOINCREMENT keys such as slNo continue from
      // their previous highest value after a clear instead of restarting at 1.
      _db.execSQL("DELETE FROM `EmployeeTrackingReportItem`");
      _db.execSQL("DELETE FROM `Account`");
      _db.execSQL("DELETE FROM `ChainageDataEntity`");
      _db.execSQL("DELETE FROM `Machine`");
      _db.execSQL("DELETE FROM `Item`");
      _db.execSQL("DELETE FROM `LogbookImageItem`");
      _db.execSQL("DELETE FROM `GpsPlaybackItem`");
      _db.execSQL("DELETE FROM `DirectGRNOfflineEntry`");
      _db.execSQL("DELETE FROM `GRNItems`");
      _db.execSQL("DELETE FROM `AppTaskList`");
      _db.execSQL("DELETE FROM `SelfAttendanceOfflineEntry`");
      _db.execSQL("DELETE FROM `OneDayActivityLogItem`");
      _db.execSQL("DELETE FROM `GpsTrackingItem`");
      _db.execSQL("DELETE FROM `MusterEmpList`");
      _db.execSQL("DELETE FROM `ExpenseEntryAcountDetails`");
      _db.execSQL("DELETE FROM `EmpList`");
      _db.execSQL("DELETE FROM `MusterAttendanceOfflineEntry`");
      _db.execSQL("DELETE FROM `DatumEmployeeListModel`");
      // Without this call endTransaction rolls back. An exception in any DELETE therefore leaves
      // every table as it was.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE throws, so the transaction is always closed before the checkpoint
      // and VACUUM.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. It is skipped when an outer transaction is still
      // open, for example when clearAllTables is called from within another transaction, which
      // then leaves the file uncompacted.
      if (!_db.inTransaction()) {
        // Rebuilds the file so that space freed by the deletes is returned instead of kept as free
        // pages.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds the tracker that records which tables change so that observers can be notified. Only
   * the names listed here are known to it.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty because the schema has no FTS tables whose writes would have to be mapped back to a
    // content table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no views, so no view name has to be resolved to its
    // underlying tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The eighteen entity tables, the same set as in createAllTables. room_master_table is left
    // out, so writes to it notify no one.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EmployeeTrackingReportItem","Account","ChainageDataEntity","Machine","Item","LogbookImageItem","GpsPlaybackItem","DirectGRNOfflineEntry","GRNItems","AppTaskList","SelfAttendanceOfflineEntry","OneDayActivityLogItem","GpsTrackingItem","MusterEmpList","ExpenseEntryAcountDetails","EmpList","MusterAttendanceOfflineEntry","DatumEmployeeListModel");
  }

  /**
   * Maps each DAO type to the converter classes its implementation reports. RoomDatabase uses this
   * during setup to check that every required converter was supplied, and fails if one is missing.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each value comes from a static getRequiredConverters on the class paired with the key.
    // Several keys here, such as AccountDao and ChainageDataDao, have no getter in this class.
    _typeConvertersMap.put(AccountDao.class, AccountDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChainageDataDao.class, ChainageDataDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LeaveDao.class, LeaveDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MachineDao.class, MachineDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TrackingReportDao.class, TrackingReportDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ItemDao.class, ItemDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LogbookImageDao.class, LogbookImageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OrderDao.class, OrderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TaskEntryDao.class, TaskEntryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GpsPlaybackDao.class, GpsPlaybackDaoImpl.getRequiredConverters());
    // The pairings follow the getters: CustomerDao takes SelfAttendanceOfflineDao's list,
    // TaskListStore takes TaskDao_Impl's, EmployeeListDao takes DatumEmployeeListDao's and SiteDao
    // takes ExpenseEntryDetailsDao's, the same classes those getters instantiate.
    _typeConvertersMap.put(CustomerDao.class, SelfAttendanceOfflineDao.getRequiredConverters());
    _typeConvertersMap.put(DirectGrnOfflineDao.class, DirectGrnOfflineDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TaskListStore.class, TaskDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExpenseDao.class, ExpenseDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(InvoiceDao.class, InvoiceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MusterEmployeeSource.class, MusterEmployeeSourceImpl.getRequiredConverters());
    _typeConvertersMap.put(GrnItemsDao.class, GrnItemsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(EmployeeListDao.class, DatumEmployeeListDao.getRequiredConverters());
    _typeConvertersMap.put(SiteDao.class, ExpenseEntryDetailsDao.getRequiredConverters());
    // A fresh map is built on each call, so callers may change it without affecting later calls.
    return _typeConvertersMap;
  }

  /**
   * No auto-migration needs a spec object, so the set is empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A new empty set on each call.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Contributes no automatic migrations. Version changes must be handled by migrations given in
   * the configuration or by a destructive reset through dropAllTables and createAllTables.
   */
  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // With no arguments this returns an empty list.
    return Arrays.asList();
  }

  /**
   * Double-checked locking. The first, unsynchronized read returns a cached DAO without taking the
   * lock. On a miss, the second check inside synchronized(this) ensures that two threads racing
   * here build only one OrderDaoImpl. Every getter locks the same object, so first calls to
   * different getters briefly wait on one another.
   */
  @Override
  public OrderDao getOrderDao() {
    // Fast path: once the field is set, callers never take the lock again.
    if (orderDao != null) {
      return orderDao;
    } else {
      synchronized(this) {
        // Second check: another thread may have filled the field while this one was waiting for
        // the lock.
        if(orderDao == null) {
          orderDao = new OrderDaoImpl(this);
        }
        // Returns while still holding the lock, so the value is the one this thread or the winning
        // thread stored.
        return orderDao;
      }
    }
  }

  /**
   * Returns the TaskEntryDao, built as a TaskEntryDaoImpl on first use, with the same locking as
   * getOrderDao. The getter name and the returned type differ; callers get a TaskEntryDao.
   */
  @Override
  public TaskEntryDao getTaskDao() {
    if (taskEntryDao != null) {
      return taskEntryDao;
    } else {
      synchronized(this) {
        // Inner check, for the same reason as in getOrderDao; this DAO receives this database as
        // its only constructor argument.
        if(taskEntryDao == null) {
          taskEntryDao = new TaskEntryDaoImpl(this);
        }
        return taskEntryDao;
      }
    }
  }

  /**
   * The CustomerDao returned is a SelfAttendanceOfflineDao, the same class whose converter list is
   * registered under CustomerDao.
   */
  @Override
  public CustomerDao getCustomerDao() {
    if (customerDao != null) {
      return customerDao;
    } else {
      synchronized(this) {
        // Builds the instance only if no other thread did so while this one waited for the lock.
        if(customerDao == null) {
          customerDao = new SelfAttendanceOfflineDao(this);
        }
        return customerDao;
      }
    }
  }

  /**
   * Returns the TaskListStore, built as a TaskDao_Impl on first use, with the same double-checked
   * locking as the other getters.
   */
  @Override
  public TaskListStore getSelfAttendanceDao() {
    // Fast path: the cached store is returned without locking.
    if (taskListStore != null) {
      return taskListStore;
    } else {
      synchronized(this) {
        // Inner check under the shared lock, so at most one TaskDao_Impl is built.
        if(taskListStore == null) {
          taskListStore = new TaskDao_Impl(this);
        }
        return taskListStore;
      }
    }
  }

  /**
   * Returns the ExpenseDao, built as an ExpenseDaoImpl on first use with the shared double-checked
   * lock.
   */
  @Override
  public ExpenseDao getExpenseDao() {
    if (expenseDao != null) {
      return expenseDao;
    } else {
      synchronized(this) {
        // Built only if still null after taking the lock.
        if(expenseDao == null) {
          expenseDao = new ExpenseDaoImpl(this);
        }
        return expenseDao;
      }
    }
  }

  /**
   * Returns the InvoiceDao, built as an InvoiceDaoImpl on first use with the shared double-checked
   * lock.
   */
  @Override
  public InvoiceDao getInvoiceDao() {
    if (invoiceDao != null) {
      return invoiceDao;
    } else {
      synchronized(this) {
        // Built only if still null after taking the lock.
        if(invoiceDao == null) {
          invoiceDao = new InvoiceDaoImpl(this);
        }
        return invoiceDao;
      }
    }
  }

  /**
   * Returns a MusterEmployeeSource built as a MusterEmployeeSourceImpl; callers receive that type
   * despite the getter's name.
   */
  @Override
  public MusterEmployeeSource getProductDao() {
    if (musterEmployeeSource != null) {
      return musterEmployeeSource;
    } else {
      synchronized(this) {
        // Built only if still null after taking the lock.
        if(musterEmployeeSource == null) {
          musterEmployeeSource = new MusterEmployeeSourceImpl(this);
        }
        return musterEmployeeSource;
      }
    }
  }

  /**
   * Returns the EmployeeListDao, built as a DatumEmployeeListDao on first use.
   */
  @Override
  public EmployeeListDao getEmployeeListDao() {
    if (employeeListDao != null) {
      return employeeListDao;
    } else {
      synchronized(this) {
        // Built only if still null after taking the lock.
        if(employeeListDao == null) {
          employeeListDao = new DatumEmployeeListDao(this);
        }
        return employeeListDao;
      }
    }
  }

  /**
   * Returns the SiteDao, built as an ExpenseEntryDetailsDao on first use.
   */
  @Override
  public SiteDao getSiteDao() {
    // Fast path on the SiteDao field.
    if (expenseEntryDetailsDao != null) {
      return expenseEntryDetailsDao;
    } else {
      synchronized(this) {
        // Built only if still null after taking the lock.
        if(expenseEntryDetailsDao == null) {
          expenseEntryDetailsDao = new ExpenseEntryDetailsDao(this);
        }
        return expenseEntryDetailsDao;
      }
    }
  }

  /**
   * Returns the LeaveDao, built as a LeaveDaoImpl on first use with the shared double-checked
   * lock.
   */
  @Override
  public LeaveDao getLeaveDao() {
    if (leaveDao != null) {
      return leaveDao;
    } else {
      synchronized(this) {
        // Built only if still null after taking the lock.
        if(leaveDao == null) {
          leaveDao = new LeaveDaoImpl(this);
        }
        return leaveDao;
      }
    }
  }

  /**
   * Returns the TrackingReportDao, built as a TrackingReportDaoImpl on first use.
   */
  @Override
  public TrackingReportDao getTrackingReportDao() {
    if (trackingReportDao != null) {
      return trackingReportDao;
    } else {
      synchronized(this) {
        // Built only if still null after taking the lock.
        if(trackingReportDao == null) {
          trackingReportDao = new TrackingReportDaoImpl(this);
        }
        return trackingReportDao;
      }
    }
  }

  /**
   * Returns the DirectGrnOfflineDao, built as a DirectGrnOfflineDaoImpl on first use with the
   * shared double-checked lock.
   */
  @Override
  public DirectGrnOfflineDao getDirectGrnOfflineDao() {
    if (directGrnOfflineDao != null) {
      return directGrnOfflineDao;
    } else {
      synchronized(this) {
        // Built only if still null after taking the lock.
        if(directGrnOfflineDao == null) {
          directGrnOfflineDao = new DirectGrnOfflineDaoImpl(this);
        }
        return directGrnOfflineDao;
      }
    }
  }
}
