package unnamed;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room-generated style implementation of MachineDao. It holds the database it was built for.
 */
public final class MachineDaoImpl implements MachineDao {
  public final RoomDatabase __db;

  public MachineDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
