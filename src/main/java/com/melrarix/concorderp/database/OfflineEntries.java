package com.melrarix.concorderp.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import unnamed.TaskListStore;
import unnamed.MusterEmployeeSource;
import unnamed.EmployeeListDao;
import unnamed.CustomerDao;
import unnamed.InvoiceDao;
import unnamed.qa5;
import unnamed.t13;
import unnamed.ExpenseDao;
import unnamed.OrderDao;
import unnamed.SiteDao;
import unnamed.TaskDao;
import unnamed.TrackingReportDao;
import unnamed.LeaveDao;

public abstract class OfflineEntries extends RoomDatabase
{

    public static OfflineEntries instance;

    public abstract ExpenseDao getExpenseDao();

    public abstract TaskListStore getSelfAttendanceDao();

    public abstract LeaveDao getLeaveDao();

    public abstract TaskDao getTaskDao();

    public abstract InvoiceDao getInvoiceDao();

    public abstract MusterEmployeeSource getProductDao();

    public abstract SiteDao getSiteDao();

    public abstract CustomerDao getCustomerDao();

    public abstract OrderDao getOrderDao();
    public abstract TrackingReportDao getTrackingReportDao();
    public abstract  EmployeeListDao getEmployeeListDao();

    /**
     * Synchronized so that concurrent first calls build only one instance. Only the first caller's
     * context is used, and later contexts are ignored.
     */
    public static synchronized OfflineEntries getInstance(Context context) {

        if (instance == null) {
            instance = Room.databaseBuilder(context,
                    OfflineEntries.class, "OFFLINE_DATABASE")
                    .c()
                    .e()
                    .d();
        }
        return instance;
    }


    /**
     * The two constructor numbers match the constant's name. This body issues no statements.
     */
    public static final t13 MIGRATION_24_25 = new t13(24, 25) {
        @Override
        public void a(qa5 database) {
        }
    };

    public static final t13 MIGRATION_22_25 = new t13(22, 25) {
        @Override
        public void a(qa5 database) {
            // SQLite's ADD COLUMN accepts NOT NULL only together with a non-null default, so
            // existing rows get 0 here.
            database.m("ALTER TABLE SelfAttendanceOfflineEntry "
                    + " ADD COLUMN `text_synced` INTEGER NOT NULL DEFAULT 0 ");
            database.m("ALTER TABLE SelfAttendanceOfflineEntry "
                    + " ADD COLUMN `image_synced` INTEGER NOT NULL DEFAULT 0 ");
            // The error columns are nullable, and existing rows receive an empty string.
            database.m("ALTER TABLE SelfAttendanceOfflineEntry "
                    + " ADD COLUMN `text_sync_error` TEXT  DEFAULT '' ");
            database.m("ALTER TABLE SelfAttendanceOfflineEntry "
                    + " ADD COLUMN `image_sync_error` TEXT  DEFAULT '' ");
        }
    };

    public static final  t13 MIGRATION_25_27  =new t13(25, 27) {
        @Override
        public void a(qa5 database) {
            // Plain CREATE TABLE, so the database must not already have this table. employee_id is
            // the primary key, so there is one row per employee.
            database.m("CREATE TABLE `EmployeeTrackingReportItem` (`track_user_id` TEXT NOT NULL, `lat` TEXT NOT NULL, "
                    + "`lng` TEXT NOT NULL, `employeeName` TEXT NOT NULL, `battery` TEXT NOT NULL, `app_version` TEXT NOT NULL, `activity` TEXT NOT NULL, `activity_label` TEXT NOT NULL, `time_ago` TEXT NOT NULL, `timeinmilliseconds` INTEGER NOT NULL, `employee_id` INTEGER NOT NULL, PRIMARY KEY(`employee_id`))");

        }
    };

    public static final t13 MIGRATION_28_29 = new t13(28, 29) {
        @Override
        public void a(qa5 database) {
        }
    };

    public static final t13 MIGRATION_29_30 = new t13(29, 30) {
        @Override
        public void a(qa5 database) {
            // slNo is the primary key and is stored as text, so rows with the same slNo conflict.
            database.m("CREATE TABLE `DatumEmployeeListModel` (`company_id` TEXT NOT NULL, `emp_img` TEXT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `site_id` TEXT NOT NULL, `slNo` TEXT NOT NULL, PRIMARY KEY(`slNo`))");

        }
    };

    /**
     * The two constructor numbers match the name, and no statements run.
     */
    public static final t13 MIGRATION_30_31 = new t13(30, 31) {
        @Override
        public void a(qa5 database) {
        }
    };

    public static final t13 MIGRATION_31_32 = new t13(31, 32) {
        @Override
        public void a(qa5 database) {
        }
    };

    public static final t13 MIGRATION_32_33 = new t13(32, 33) {
        @Override
        public void a(qa5 database) {
        }
    };

}
