/*
 * Holds a Room database and a set of LiveData instances. createLiveData builds a gl4 from the
 * database, this tracker, the transaction flag, the compute callable and the table names.
 * addLiveData and removeLiveData keep the set up to date.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

/*
 * Creates LiveData for database table observation & tracking
 */
public final class LiveDataTracker {
    @NotNull
    public final RoomDatabase database;
    @NotNull
    public final Set<LiveData<?>> liveDataSet;

    public LiveDataTracker(@NotNull RoomDatabase database) {
        pa2.f(database, "database");
        this.database = database;

        // The set is backed by an IdentityHashMap, so it compares by reference. Two LiveData
        // objects that are equal by equals() are kept separately, and removal needs the same
        // instance.
        Set set = Collections.newSetFromMap(new IdentityHashMap<>());
        pa2.e(set, "newSetFromMap(IdentityHashMap())");
        this.liveDataSet = set;
    }

    @NotNull
    public final <T> LiveData<T> createLiveData(@NotNull String[] tableNames, boolean inTransaction, @NotNull Callable<T> computeFunction) {
        pa2.f(tableNames, "tableNames");
        pa2.f(computeFunction, "computeFunction");
        return new gl4<>(this.database, this, inTransaction, computeFunction, tableNames);
    }

    public final void addLiveData(@NotNull LiveData<?> liveData) {
        pa2.f(liveData, "liveData");
        this.liveDataSet.add(liveData);
    }

    public final void removeLiveData(@NotNull LiveData<?> liveData) {
        pa2.f(liveData, "liveData");
        this.liveDataSet.remove(liveData);
    }
}
