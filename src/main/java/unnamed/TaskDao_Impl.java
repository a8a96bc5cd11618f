/*
 * Database access object for the AppTaskList table. It stores a batch of tasks in one transaction,
 * reads all tasks sorted by name, watches tasks whose group matches a LIKE pattern as an Rx
 * stream, and clears the table. The constructor builds the prepared-statement adapters once. Each
 * adapter binds task fields by position in the column order of its SQL.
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
import androidx.room.RxRoom;

import com.melrarix.concorderp.beans.AppTaskList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public final class TaskDao_Impl implements TaskListStore {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<AppTaskList> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<AppTaskList> deletionAdapter;
    public final EntityDeletionOrUpdateAdapter<AppTaskList> updateAdapter;
    public final SharedSQLiteStatement clearStatement;

    /**
     * Statement positions follow the column lists in the SQL text, so reordering a column there
     * means reordering the matching bind calls.
     */
    public TaskDao_Impl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<AppTaskList>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, AppTaskList task) {
                if (task.getTaskName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, task.getTaskName());
                }
                if (task.getIcon() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, task.getIcon());
                }
                if (task.getGroup() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, task.getGroup());
                }
                if (task.getDepartment() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, task.getDepartment());
                }
                statement.bindLong(5, task.getPriority());
                statement.bindLong(6, task.getSlNo());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) stores an slNo of 0 as NULL. For example, a new task whose slNo is
                // 0 binds 0 at position 6 and the column receives NULL. With OR ABORT, a
                // constraint violation throws.
                return "INSERT OR ABORT INTO `AppTaskList` (`task_name`,`icon`,`group`,`department`,`priority`,`slNo`) VALUES (?,?,?,?,?,nullif(?, 0))";
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<AppTaskList>(database) {
            @Override
            public String createQuery() {
                // Rows are matched only by slNo. No other field affects which row is deleted.
                return "DELETE FROM `AppTaskList` WHERE `slNo` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AppTaskList task) {
                statement.bindLong(1, task.getSlNo());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<AppTaskList>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, AppTaskList task) {
                if (task.getTaskName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, task.getTaskName());
                }
                if (task.getIcon() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, task.getIcon());
                }
                if (task.getGroup() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, task.getGroup());
                }
                if (task.getDepartment() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, task.getDepartment());
                }
                statement.bindLong(5, task.getPriority());
                statement.bindLong(6, task.getSlNo());
                // Position 6 writes slNo and position 7 finds the row by the same value, so an
                // update never changes a row's key.
                statement.bindLong(7, task.getSlNo());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `AppTaskList` SET `task_name` = ?,`icon` = ?,`group` = ?,`department` = ?,`priority` = ?,`slNo` = ? WHERE `slNo` = ?";
            }
        };
        clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM AppTaskList";
            }
        };
    }

    @Override
    public void insertAll(List<AppTaskList> tasks) {
        // This is Room's check against running this blocking call inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All rows go in one transaction. If one insert throws, endTransaction runs without
            // setTransactionSuccessful and the whole batch is rolled back: with three tasks and a
            // failing second one, none are stored.
            insertionAdapter.insert(tasks);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Observable<List<AppTaskList>> getTasksByDepartment(String group) {
        // group is used as a LIKE pattern just as given, so the caller supplies any % wildcards. A
        // null group binds NULL, and LIKE NULL matches no row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM AppTaskList where `group` like ? ORDER BY task_name ASC", 1);
        if (group == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, group);
        }
        // RxRoom runs the Callable again whenever a write invalidates the AppTaskList table, and
        // each time emits a freshly read list.
        return RxRoom.createObservable(this.database, false, new String[]{"AppTaskList"}, new Callable<List<AppTaskList>>() {
            @Override
            public List<AppTaskList> call() throws Exception {
                Cursor cursor = DBUtil.query(TaskDao_Impl.getDatabase(TaskDao_Impl.this), query, false, null);
                List<AppTaskList> list;
                try {
                    // Column indexes are looked up by name on every run. A missing column throws
                    // before any row is read.
                    int taskNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "task_name");
                    int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
                    int groupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group");
                    int departmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "department");
                    int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                    int slNoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "slNo");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        AppTaskList task = new AppTaskList();
                        task.setTaskName(cursor.isNull(taskNameIndex) ? null : cursor.getString(taskNameIndex));
                        task.setIcon(cursor.isNull(iconIndex) ? null : cursor.getString(iconIndex));
                        task.setGroup(cursor.isNull(groupIndex) ? null : cursor.getString(groupIndex));
                        task.setDepartment(cursor.isNull(departmentIndex) ? null : cursor.getString(departmentIndex));
                        task.setPriority(cursor.getInt(priorityIndex));
                        task.setSlNo(cursor.getInt(slNoIndex));
                        list.add(task);
                    }
                } finally {
                    // Only the cursor is closed after each run. The query stays acquired for later
                    // runs.
                    cursor.close();
                }
                return list;
            }

            @Override
            public void finalize() {
                // The query is released only when the Callable is finalized, because every
                // emission reuses it.
                query.release();
            }
        });
    }

    @Override
    public List<AppTaskList> getAll() {
        // A one-off blocking read. Its pooled query is released in the finally block below as soon
        // as the rows are copied.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM AppTaskList ORDER BY task_name ASC", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<AppTaskList> list;
        try {
            int taskNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "task_name");
            int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            int groupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group");
            int departmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "department");
            int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            int slNoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "slNo");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AppTaskList task = new AppTaskList();
                task.setTaskName(cursor.isNull(taskNameIndex) ? null : cursor.getString(taskNameIndex));
                task.setIcon(cursor.isNull(iconIndex) ? null : cursor.getString(iconIndex));
                task.setGroup(cursor.isNull(groupIndex) ? null : cursor.getString(groupIndex));
                task.setDepartment(cursor.isNull(departmentIndex) ? null : cursor.getString(departmentIndex));
                task.setPriority(cursor.getInt(priorityIndex));
                task.setSlNo(cursor.getInt(slNoIndex));
                list.add(task);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired outside the transaction and released in finally, so
        // later deleteAll calls can reuse it even if the delete fails.
        SupportSQLiteStatement statement = clearStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearStatement.release(statement);
        }
    }

    /**
     * Static accessor used by the Callable in getTasksByDepartment to reach the database.
     */
    public static RoomDatabase getDatabase(TaskDao_Impl dao) {
        return dao.database;
    }

    /**
     * No type converters are needed for these columns.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
