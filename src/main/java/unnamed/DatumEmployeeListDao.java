/*
 * Stores and reads DatumEmployeeListModel rows through a RoomDatabase. The constructor prepares
 * two insert adapters that bind the same seven values but differ in conflict handling, abort
 * versus replace, plus a shared DELETE statement. insertAll writes a batch through the replace
 * adapter in one transaction, getAll reads every row ordered by the name column and rebuilds
 * models, and deleteAll clears the table in a transaction. Binding and cursor reads follow one
 * fixed property-to-column mapping, so both must change together.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melrarix.concorderp.beans.employeelist.DatumEmployeeListModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DatumEmployeeListDao implements EmployeeListDao {
    /**
     * Database every query and transaction here runs on; the insert adapters and the delete
     * statement are tied to it at construction.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<DatumEmployeeListModel> abortInsertAdapter;
    public final EntityInsertionAdapter<DatumEmployeeListModel> replaceInsertAdapter;
    public final SharedSQLiteStatement deleteAllStatement;

    public DatumEmployeeListDao(RoomDatabase database) {
        this.database = database;
        // Binds properties to columns by position: employeeCode to company_id, employeeName to
        // emp_img, designation to id, department to name, email to site_id, seqNo to slNo and
        // active to selected. Indexes 1 to 7 must follow the column list in createQuery.
        abortInsertAdapter = new EntityInsertionAdapter<DatumEmployeeListModel>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DatumEmployeeListModel model) {
                if (model.getEmployeeCode() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, model.getEmployeeCode());
                }
                if (model.getEmployeeName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, model.getEmployeeName());
                }
                if (model.getDesignation() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, model.getDesignation());
                }
                if (model.getDepartment() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, model.getDepartment());
                }
                if (model.getEmail() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, model.getEmail());
                }
                // seqNo is a primitive and is always bound; the SQL turns 0 into NULL.
                statement.bindLong(6, model.seqNo);
                Integer selected;
                // active is a nullable Boolean stored as an integer: null gives NULL, true gives
                // 1, false gives 0.
                if (model.getActive() == null) {
                    selected = null;
                } else {
                    selected = model.getActive().booleanValue() ? 1 : 0;
                }
                if (selected == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, selected.intValue());
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) stores seqNo 0 as NULL and any other number unchanged, e.g. 12
                // stays 12. OR ABORT makes a conflicting row fail the statement.
                return "INSERT OR ABORT INTO `DatumEmployeeListModel` (`company_id`,`emp_img`,`id`,`name`,`site_id`,`slNo`,`selected`) VALUES (?,?,?,?,?,nullif(?, 0),?)";
            }
        };
        // Same binding as abortInsertAdapter; only the conflict clause in its query differs.
        replaceInsertAdapter = new EntityInsertionAdapter<DatumEmployeeListModel>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DatumEmployeeListModel model) {
                if (model.getEmployeeCode() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, model.getEmployeeCode());
                }
                if (model.getEmployeeName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, model.getEmployeeName());
                }
                if (model.getDesignation() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, model.getDesignation());
                }
                if (model.getDepartment() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, model.getDepartment());
                }
                if (model.getEmail() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, model.getEmail());
                }
                statement.bindLong(6, model.seqNo);
                Integer selected;
                if (model.getActive() == null) {
                    selected = null;
                } else {
                    selected = model.getActive().booleanValue() ? 1 : 0;
                }
                if (selected == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, selected.intValue());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE deletes the conflicting existing row and inserts the new one in its
                // place.
                return "INSERT OR REPLACE INTO `DatumEmployeeListModel` (`company_id`,`emp_img`,`id`,`name`,`site_id`,`slNo`,`selected`) VALUES (?,?,?,?,?,nullif(?, 0),?)";
            }
        };
        // Compiled once and shared; acquire and release around each use let the same statement be
        // reused.
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM DatumEmployeeListModel";
            }
        };
    }

    @Override
    public void insertAll(List<DatumEmployeeListModel> datumEmployeeListModel) {
        // Rejects being called inside a suspending transaction before any work starts.
        database.assertNotSuspendingTransaction();
        // All rows go in one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch. An empty list commits with
        // nothing written.
        database.beginTransaction();
        try {
            replaceInsertAdapter.insert(datumEmployeeListModel);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<DatumEmployeeListModel> getAll() {
        // The query has no bind arguments, hence the 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DatumEmployeeListModel ORDER BY name", 0);
        database.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor before returning it; null passes no
        // cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<DatumEmployeeListModel> list;
        try {
            // Columns are looked up by name, so a missing column throws here; the loop below
            // reverses the same mapping that bind uses.
            int companyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "company_id");
            int empImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emp_img");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int siteIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "site_id");
            int slNoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "slNo");
            int selectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selected");
            // Sized from the row count so the list does not grow while filling.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DatumEmployeeListModel model = new DatumEmployeeListModel();
                model.setEmployeeCode(cursor.isNull(companyIdIndex) ? null : cursor.getString(companyIdIndex));
                model.setEmployeeName(cursor.isNull(empImgIndex) ? null : cursor.getString(empImgIndex));
                model.setDesignation(cursor.isNull(idIndex) ? null : cursor.getString(idIndex));
                model.setDepartment(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                model.setEmail(cursor.isNull(siteIdIndex) ? null : cursor.getString(siteIdIndex));
                model.seqNo = cursor.getInt(slNoIndex);
                Integer selected;
                if (cursor.isNull(selectedIndex)) {
                    selected = null;
                } else {
                    selected = cursor.getInt(selectedIndex);
                }
                // Reverses the boolean encoding: NULL gives null, 0 gives false and any other
                // number true, e.g. 2 reads as true.
                model.setActive(selected == null ? null : Boolean.valueOf(selected.intValue() != 0));
                list.add(model);
            }
        } finally {
            // Runs even when a column lookup throws, so the cursor is closed and the query object
            // returned to its pool.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released only after endTransaction,
        // so it is not handed on while the delete is still pending.
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // The count of deleted rows is discarded.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(statement);
        }
    }

    /**
     * No type converters are needed; every column is bound as a string or an integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
