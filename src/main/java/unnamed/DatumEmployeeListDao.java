package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.melrarix.concorderp.beans.employeelist.DatumEmployeeListModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes DatumEmployeeListModel rows. A null model field is stored as NULL and read back
 * as null.
 */
public final class DatumEmployeeListDao implements EmployeeListDao {
    public final RoomDatabase database;
    /**
     * The two insert statements differ only in the conflict clause. OR ABORT fails on a key
     * conflict; OR REPLACE overwrites the existing row.
     */
    public final h11<DatumEmployeeListModel> abortInsertAdapter;
    public final h11<DatumEmployeeListModel> replaceInsertAdapter;
    public final SharedSQLiteStatement deleteAllStatement;

    public DatumEmployeeListDao(RoomDatabase database) {
        this.database = database;
        abortInsertAdapter = new h11<DatumEmployeeListModel>(database) {
            @Override
            public void i(ua5 statement, DatumEmployeeListModel model) {
                if (model.getCompanyId() == null) {
                    statement.a0(1);
                } else {
                    statement.n(1, model.getCompanyId());
                }
                if (model.getEmpImg() == null) {
                    statement.a0(2);
                } else {
                    statement.n(2, model.getEmpImg());
                }
                if (model.getId() == null) {
                    statement.a0(3);
                } else {
                    statement.n(3, model.getId());
                }
                if (model.getName() == null) {
                    statement.a0(4);
                } else {
                    statement.n(4, model.getName());
                }
                if (model.getSiteId() == null) {
                    statement.a0(5);
                } else {
                    statement.n(5, model.getSiteId());
                }
                // nullif(?, 0) in the SQL stores a slNo of 0 as NULL; any other value is stored as
                // given.
                statement.G(6, model.slNo);
                Integer selected;
                // Selected is stored in three states: true as 1, false as 0, null as NULL.
                if (model.getSelected() == null) {
                    selected = null;
                } else {
                    selected = model.getSelected().booleanValue() ? 1 : 0;
                }
                if (selected == null) {
                    statement.a0(7);
                } else {
                    statement.G(7, selected.intValue());
                }
            }

            @Override
            public String e() {
                return "INSERT OR ABORT INTO `DatumEmployeeListModel` (`company_id`,`emp_img`,`id`,`name`,`site_id`,`slNo`,`selected`) VALUES (?,?,?,?,?,nullif(?, 0),?)";
            }
        };
        replaceInsertAdapter = new h11<DatumEmployeeListModel>(database) {
            @Override
            public void i(ua5 statement, DatumEmployeeListModel model) {
                if (model.getCompanyId() == null) {
                    statement.a0(1);
                } else {
                    statement.n(1, model.getCompanyId());
                }
                if (model.getEmpImg() == null) {
                    statement.a0(2);
                } else {
                    statement.n(2, model.getEmpImg());
                }
                if (model.getId() == null) {
                    statement.a0(3);
                } else {
                    statement.n(3, model.getId());
                }
                if (model.getName() == null) {
                    statement.a0(4);
                } else {
                    statement.n(4, model.getName());
                }
                if (model.getSiteId() == null) {
                    statement.a0(5);
                } else {
                    statement.n(5, model.getSiteId());
                }
                statement.G(6, model.slNo);
                Integer selected;
                if (model.getSelected() == null) {
                    selected = null;
                } else {
                    selected = model.getSelected().booleanValue() ? 1 : 0;
                }
                if (selected == null) {
                    statement.a0(7);
                } else {
                    statement.G(7, selected.intValue());
                }
            }

            @Override
            public String e() {
                return "INSERT OR REPLACE INTO `DatumEmployeeListModel` (`company_id`,`emp_img`,`id`,`name`,`site_id`,`slNo`,`selected`) VALUES (?,?,?,?,?,nullif(?, 0),?)";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String e() {
                return "DELETE FROM DatumEmployeeListModel";
            }
        };
    }

    @Override
    public void insertAll(List<DatumEmployeeListModel> datumEmployeeListModel) {
        database.d();
        database.e();
        try {
            replaceInsertAdapter.j(datumEmployeeListModel);
            database.B();
        } finally {
            database.i();
        }
    }

    @Override
    public List<DatumEmployeeListModel> getAll() {
        // Rows come back ordered by name. An empty table yields an empty list.
        dl4 query = dl4.d("SELECT * FROM DatumEmployeeListModel ORDER BY name", 0);
        database.d();
        Cursor cursor = wh0.b(database, query, false, null);
        List<DatumEmployeeListModel> list;
        try {
            // Columns are located by name, so the order of the SELECT * columns does not matter.
            int companyIdIndex = fh0.e(cursor, "company_id");
            int empImgIndex = fh0.e(cursor, "emp_img");
            int idIndex = fh0.e(cursor, "id");
            int nameIndex = fh0.e(cursor, "name");
            int siteIdIndex = fh0.e(cursor, "site_id");
            int slNoIndex = fh0.e(cursor, "slNo");
            int selectedIndex = fh0.e(cursor, "selected");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DatumEmployeeListModel model = new DatumEmployeeListModel();
                model.setCompanyId(cursor.isNull(companyIdIndex) ? null : cursor.getString(companyIdIndex));
                model.setEmpImg(cursor.isNull(empImgIndex) ? null : cursor.getString(empImgIndex));
                model.setId(cursor.isNull(idIndex) ? null : cursor.getString(idIndex));
                model.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                model.setSiteId(cursor.isNull(siteIdIndex) ? null : cursor.getString(siteIdIndex));
                model.slNo = cursor.getInt(slNoIndex);
                Integer selected;
                if (cursor.isNull(selectedIndex)) {
                    selected = null;
                } else {
                    selected = cursor.getInt(selectedIndex);
                }
                // Any nonzero stored value reads as true: 1 gives true, 0 gives false, NULL gives
                // null.
                model.setSelected(selected == null ? null : Boolean.valueOf(selected.intValue() != 0));
                list.add(model);
            }
        } finally {
            // The cursor and the query are released even if reading a row throws.
            cursor.close();
            query.p();
        }
        return list;
    }

    @Override
    public void deleteAll() {
        database.d();
        // The statement is taken before the transaction and handed back in finally, after i(),
        // whether or not the delete throws.
        ua5 statement = deleteAllStatement.b();
        database.e();
        try {
            statement.u();
            database.B();
        } finally {
            database.i();
            deleteAllStatement.h(statement);
        }
    }

    /**
     * Empty, because every column maps to a String, int or Boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
