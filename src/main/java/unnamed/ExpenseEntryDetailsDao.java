/*
 * Room data-access object for the ExpenseEntryAcountDetails table. Adapters built once in the
 * constructor hold the SQL and bind entity fields to its parameters. Each write method runs its
 * adapter inside a database transaction that commits only if the adapter returns normally. The two
 * readers run a select split on whether AttachmentID is null and map every row back into a new
 * entity. Update and delete identify rows by slNo, which holds the entity's count field.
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

import com.melrarix.concorderp.beans.ExpenseEntryAcountDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExpenseEntryDetailsDao implements SiteDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<ExpenseEntryAcountDetails> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<ExpenseEntryAcountDetails> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<ExpenseEntryAcountDetails> updateAdapter;

    /**
     * Takes no parameters and removes every row of the table in one statement.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public ExpenseEntryDetailsDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ExpenseEntryAcountDetails>(database) {
            @Override
            public String createQuery() {
                // Entity fields map to columns by position, not by name: id→seid, name→account_id,
                // type→expenseAmount, remarks→site_id, amount→filePath, date→Remarks,
                // voucherNo→AttachmentID, count→slNo. nullif makes a count of 0 insert NULL into
                // slNo. OR ABORT makes a constraint conflict fail the statement, which throws.
                return "INSERT OR ABORT INTO `ExpenseEntryAcountDetails` (`seid`,`account_id`,`expenseAmount`,`site_id`,`filePath`,`Remarks`,`AttachmentID`,`slNo`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ExpenseEntryAcountDetails value) {
                // bindString is only called with a non-null value; each absent string field goes
                // through bindNull instead, here and for the six fields after it.
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                if (value.type == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.type);
                }
                if (value.remarks == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.remarks);
                }
                if (value.amount == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.amount);
                }
                if (value.date == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.date);
                }
                if (value.voucherNo == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.voucherNo);
                }
                // count is always bound, and the 0-to-NULL conversion happens in the SQL, not
                // here.
                statement.bindLong(8, value.count);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ExpenseEntryAcountDetails>(database) {
            @Override
            public String createQuery() {
                // Only slNo identifies the row, so every other field of the entity is ignored, and
                // two entities with the same count delete the same row.
                return "DELETE FROM `ExpenseEntryAcountDetails` WHERE `slNo` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ExpenseEntryAcountDetails value) {
                statement.bindLong(1, value.count);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ExpenseEntryAcountDetails>(database) {
            @Override
            public String createQuery() {
                // Every column, slNo included, is overwritten for the row whose slNo matches; the
                // ninth parameter is the match key.
                return "UPDATE OR ABORT `ExpenseEntryAcountDetails` SET `seid` = ?,`account_id` = ?,`expenseAmount` = ?,`site_id` = ?,`filePath` = ?,`Remarks` = ?,`AttachmentID` = ?,`slNo` = ? WHERE `slNo` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ExpenseEntryAcountDetails value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                if (value.type == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.type);
                }
                if (value.remarks == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.remarks);
                }
                if (value.amount == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.amount);
                }
                if (value.date == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.date);
                }
                if (value.voucherNo == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.voucherNo);
                }
                // slNo is bound twice with the same count, so the updated row keeps its key.
                statement.bindLong(8, value.count);
                statement.bindLong(9, value.count);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause, so executing this clears the whole table.
                return "DELETE FROM ExpenseEntryAcountDetails";
            }
        };
    }

    @Override
    public void insert(ExpenseEntryAcountDetails details) {
        // Room's guard against running this blocking call inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            insertionAdapter.insert(details);
            // Marking success before endTransaction is what commits. If insert throws, this step
            // is skipped and endTransaction rolls the insert back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(ExpenseEntryAcountDetails details) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows changed, which update discards; a count that
            // matches no row is not an error.
            updateAdapter.handle(details);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int delete(ExpenseEntryAcountDetails details) {
        this.database.assertNotSuspendingTransaction();
        int total = 0;
        this.database.beginTransaction();
        try {
            // handle reports how many rows matched the entity's slNo, so the result is 0 when no
            // such row exists.
            total += deletionAdapter.handle(details);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return total;
    }

    @Override
    public List<ExpenseEntryAcountDetails> getAll(){
        // Selects rows whose AttachmentID is set; rows without one are read by
        // getWithoutAttachment.
        String sql = "SELECT * FROM ExpenseEntryAcountDetails  where  AttachmentID IS NOT NULL";
        // Zero bind arguments, because the filter is fixed in the SQL text.
        RoomSQLiteQuery requestInfo = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        Cursor mCursor = DBUtil.query(this.database, requestInfo, false, null);
        try {
            // Column positions are looked up once by name before the loop. A missing column throws
            // IllegalArgumentException instead of reading the wrong field.
            int id = CursorUtil.getColumnIndexOrThrow(mCursor, "seid");
            int name = CursorUtil.getColumnIndexOrThrow(mCursor, "account_id");
            int type = CursorUtil.getColumnIndexOrThrow(mCursor, "expenseAmount");
            int remarks = CursorUtil.getColumnIndexOrThrow(mCursor, "site_id");
            int amount = CursorUtil.getColumnIndexOrThrow(mCursor, "filePath");
            int date = CursorUtil.getColumnIndexOrThrow(mCursor, "Remarks");
            int voucherNo = CursorUtil.getColumnIndexOrThrow(mCursor, "AttachmentID");
            int count = CursorUtil.getColumnIndexOrThrow(mCursor, "slNo");
            // Presized from getCount, so an empty result gives an empty list, never null.
            List<ExpenseEntryAcountDetails> result = new ArrayList<>(mCursor.getCount());
            while (mCursor.moveToNext()) {
                ExpenseEntryAcountDetails tmp = new ExpenseEntryAcountDetails();
                // Columns map back to the same fields the adapters bind from, for example seid→id,
                // AttachmentID→voucherNo and slNo→count; a NULL column gives a null field.
                if (mCursor.isNull(id)) {
                    tmp.id = null;
                } else {
                    tmp.id = mCursor.getString(id);
                }
                if (mCursor.isNull(name)) {
                    tmp.name = null;
                } else {
                    tmp.name = mCursor.getString(name);
                }
                if (mCursor.isNull(type)) {
                    tmp.type = null;
                } else {
                    tmp.type = mCursor.getString(type);
                }
                if (mCursor.isNull(remarks)) {
                    tmp.remarks = null;
                } else {
                    tmp.remarks = mCursor.getString(remarks);
                }
                if (mCursor.isNull(amount)) {
                    tmp.amount = null;
                } else {
                    tmp.amount = mCursor.getString(amount);
                }
                if (mCursor.isNull(date)) {
                    tmp.date = null;
                } else {
                    tmp.date = mCursor.getString(date);
                }
                if (mCursor.isNull(voucherNo)) {
                    tmp.voucherNo = null;
                } else {
                    tmp.voucherNo = mCursor.getString(voucherNo);
                }
                // slNo is read with getInt into count.
                tmp.count = mCursor.getInt(count);
                result.add(tmp);
            }
            return result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping throws, and the
            // query object must not be used after release.
            mCursor.close();
            requestInfo.release();
        }
    }

    @Override
    public List<ExpenseEntryAcountDetails> getWithoutAttachment(){
        // This is the complement of getAll, using the same column-to-field mapping.
        String sql = "SELECT * FROM ExpenseEntryAcountDetails  where  AttachmentID IS NULL";
        RoomSQLiteQuery requestInfo = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        Cursor mCursor = DBUtil.query(this.database, requestInfo, false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(mCursor, "seid");
            int name = CursorUtil.getColumnIndexOrThrow(mCursor, "account_id");
            int type = CursorUtil.getColumnIndexOrThrow(mCursor, "expenseAmount");
            int remarks = CursorUtil.getColumnIndexOrThrow(mCursor, "site_id");
            int amount = CursorUtil.getColumnIndexOrThrow(mCursor, "filePath");
            int date = CursorUtil.getColumnIndexOrThrow(mCursor, "Remarks");
            int voucherNo = CursorUtil.getColumnIndexOrThrow(mCursor, "AttachmentID");
            int count = CursorUtil.getColumnIndexOrThrow(mCursor, "slNo");
            // As in getAll, the list is presized and comes back empty when every row has an
            // attachment.
            List<ExpenseEntryAcountDetails> result = new ArrayList<>(mCursor.getCount());
            while (mCursor.moveToNext()) {
                ExpenseEntryAcountDetails tmp = new ExpenseEntryAcountDetails();
                if (mCursor.isNull(id)) {
                    tmp.id = null;
                } else {
                    tmp.id = mCursor.getString(id);
                }
                if (mCursor.isNull(name)) {
                    tmp.name = null;
                } else {
                    tmp.name = mCursor.getString(name);
                }
                if (mCursor.isNull(type)) {
                    tmp.type = null;
                } else {
                    tmp.type = mCursor.getString(type);
                }
                if (mCursor.isNull(remarks)) {
                    tmp.remarks = null;
                } else {
                    tmp.remarks = mCursor.getString(remarks);
                }
                if (mCursor.isNull(amount)) {
                    tmp.amount = null;
                } else {
                    tmp.amount = mCursor.getString(amount);
                }
                if (mCursor.isNull(date)) {
                    tmp.date = null;
                } else {
                    tmp.date = mCursor.getString(date);
                }
                if (mCursor.isNull(voucherNo)) {
                    tmp.voucherNo = null;
                } else {
                    tmp.voucherNo = mCursor.getString(voucherNo);
                }
                tmp.count = mCursor.getInt(count);
                result.add(tmp);
            }
            return result;
        } finally {
            mCursor.close();
            requestInfo.release();
        }
    }

    /**
     * Empty, because every column is read and written as a string or an integer, so no type
     * converter is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
