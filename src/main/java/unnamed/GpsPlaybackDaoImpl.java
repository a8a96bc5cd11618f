package unnamed;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room-generated style implementation of GpsPlaybackDao. It holds the database it was built for.
 */
public final class GpsPlaybackDaoImpl implements GpsPlaybackDao {
  public final RoomDatabase __db;

  public GpsPlaybackDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
