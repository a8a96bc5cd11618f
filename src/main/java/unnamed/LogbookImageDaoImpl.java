package unnamed;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room-generated style implementation of LogbookImageDao. It holds the database it was built for.
 */
public final class LogbookImageDaoImpl implements LogbookImageDao {
  public final RoomDatabase __db;

  public LogbookImageDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
