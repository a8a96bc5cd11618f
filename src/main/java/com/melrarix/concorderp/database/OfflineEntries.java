/*
 * Declares the app's Room database of offline records, with one abstract DAO accessor per record
 * type, a lazily built shared instance and migration objects between schema versions. Callers get
 * the database through getInstance, which builds it once under the class lock and then keeps
 * returning that same object. hasLocalData reads through the invoice DAO. The migrations either
 * change nothing but the version number or add tables and columns with raw SQL.
 */
package com.melrarix.concorderp.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import unnamed.TaskListStore;
import unnamed.MusterEmployeeSource;
import unnamed.EmployeeListDao;
import unnamed.CustomerDao;
import unnamed.InvoiceDao;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;
import unnamed.ExpenseDao;
import unnamed.OrderDao;
import unnamed.SiteDao;
import unnamed.TaskEntryDao;
import unnamed.DirectGrnOfflineDao;
import unnamed.TrackingReportDao;
import unnamed.LeaveDao;

public abstract class OfflineEntries extends RoomDatabase
{

    /**
     * Holds the database built by getInstance and stays null until the first call.
     */
    public static OfflineEntries instance;

    /**
     * Room generates the bodies of these abstract getters in its implementation of this class.
     */
    public abstract ExpenseDao getExpenseDao();

    public abstract TaskListStore getSelfAttendanceDao();

    public abstract LeaveDao getLeaveDao();

    public abstract TaskEntryDao getTaskDao();

    public abstract InvoiceDao getInvoiceDao();

    public abstract MusterEmployeeSource getProductDao();

    public abstract SiteDao getSiteDao();

    public abstract CustomerDao getCustomerDao();

    public abstract OrderDao getOrderDao();
    public abstract TrackingReportDao getTrackingReportDao();
    public abstract  EmployeeListDao getEmployeeListDao();
    public abstract DirectGrnOfflineDao getDirectGrnOfflineDao();

    /** True when the local activity log (what the approval and entry screens wrote) holds any entry. */
    public boolean hasLocalData() {
        // Asks the invoice DAO's getAll for its result and reports true only when that collection
        // is non-empty; no other DAO is consulted.
        return !getInvoiceDao().getAll().isEmpty();
    }

    /**
     * Synchronized on the class so two threads making the first call at once cannot each build a
     * database; later calls just return the cached one.
     */
    public static synchronized OfflineEntries getInstance(Context context) {

        if (instance == null) {
            // allowMainThreadQueries lets DAO calls run on the UI thread, and
            // fallbackToDestructiveMigration makes Room drop and recreate the tables, losing
            // stored offline rows, when it has no migration path for a version change.
            instance = Room.databaseBuilder(context,
                    OfflineEntries.class, "OFFLINE_DATABASE")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }


    /**
     * Empty body: going from 24 to 25 changes only the stored version number and leaves the schema
     * as it was, as do the other empty migrations below.
     */
    public static final Migration MIGRATION_24_25 = new Migration(24, 25) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    public static final Migration MIGRATION_22_25 = new Migration(22, 25) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite needs a default to add a NOT NULL column to a table that may already hold
            // rows; existing entries get 0 for the synced flags and an empty string for the error
            // texts.
            database.execSQL("ALTER TABLE SelfAttendanceOfflineEntry "
                    + " ADD COLUMN `text_synced` INTEGER NOT NULL DEFAULT 0 ");
            database.execSQL("ALTER TABLE SelfAttendanceOfflineEntry "
                    + " ADD COLUMN `image_synced` INTEGER NOT NULL DEFAULT 0 ");
            database.execSQL("ALTER TABLE SelfAttendanceOfflineEntry "
                    + " ADD COLUMN `text_sync_error` TEXT  DEFAULT '' ");
            database.execSQL("ALTER TABLE SelfAttendanceOfflineEntry "
                    + " ADD COLUMN `image_sync_error` TEXT  DEFAULT '' ");
        }
    };

    public static final  Migration MIGRATION_25_27  =new Migration(25, 27) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // employee_id is the primary key, so the table keeps at most one row per employee.
            database.execSQL("CREATE TABLE `EmployeeTrackingReportItem` (`track_user_id` TEXT NOT NULL, `lat` TEXT NOT NULL, "
                    + "`lng` TEXT NOT NULL, `employeeName` TEXT NOT NULL, `battery` TEXT NOT NULL, `app_version` TEXT NOT NULL, `activity` TEXT NOT NULL, `activity_label` TEXT NOT NULL, `time_ago` TEXT NOT NULL, `timeinmilliseconds` INTEGER NOT NULL, `employee_id` INTEGER NOT NULL, PRIMARY KEY(`employee_id`))");

        }
    };

    public static final Migration MIGRATION_28_29 = new Migration(28, 29) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    public static final Migration MIGRATION_29_30 = new Migration(29, 30) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // slNo, stored as text, is the primary key here rather than id.
            database.execSQL("CREATE TABLE `DatumEmployeeListModel` (`company_id` TEXT NOT NULL, `emp_img` TEXT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `site_id` TEXT NOT NULL, `slNo` TEXT NOT NULL, PRIMARY KEY(`slNo`))");

        }
    };

    public static final Migration MIGRATION_30_31 = new Migration(30, 31) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    public static final Migration MIGRATION_31_32 = new Migration(31, 32) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    public static final Migration MIGRATION_32_33 = new Migration(32, 33) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

}
