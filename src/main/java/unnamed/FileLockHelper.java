/*
 * Serializes work on a named resource among the threads of this process and, when asked, between
 * processes. Every helper built with the same name shares one ReentrantLock from a static map. A
 * helper may also hold an OS file lock on "<name>.lck" inside the directory given at construction.
 * acquire takes the thread lock and, for exclusive use, the file lock; release closes the channel
 * and unlocks. The two calls must be paired on the same thread, because a ReentrantLock can only
 * be unlocked by the thread that holds it.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FileLockHelper {
    /**
     * Default exclusivity. It is used only through acquireDefault when bit 0 of the mask is set.
     */
    public final boolean exclusive;
    /**
     * Null when no directory was given. Exclusive acquisition then ends up holding only the thread
     * lock.
     */
    public final @Nullable File lockFile;
    @SuppressLint("SyntheticAccessor")
    public final @NotNull Lock threadLock;
    /**
     * Open while a file lock is held, otherwise null. release closes it.
     */
    public @Nullable FileChannel lockChannel;
    public static final @NotNull FileLockHelper.LockRegistry registry = new FileLockHelper.LockRegistry(null);
    /**
     * Name-to-lock map shared by every instance. Access is guarded by synchronizing on the map
     * itself.
     */
    public static final @NotNull Map<String, Lock> lockRegistry = new HashMap<>();

    public FileLockHelper(@NotNull String name, @Nullable File file, boolean exclusive) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.exclusive = exclusive;
        File resolvedLockFile;
        if (file != null) {
            // For example, name "db" and a directory d give the lock file d/db.lck.
            String fileName = name + ".lck";
            resolvedLockFile = new File(file, fileName);
        } else {
            resolvedLockFile = null;
        }

        this.lockFile = resolvedLockFile;
        this.threadLock = FileLockHelper.LockRegistry.getLock(registry, name);
    }

    public final void acquire(boolean exclusiveLock) {
        this.threadLock.lock();
        // Non-exclusive callers hold only the thread lock.
        if (!exclusiveLock) {
            return;
        }

        try {
            File currentLockFile = this.lockFile;
            if (currentLockFile != null) {
                File parent = currentLockFile.getParentFile();
                if (parent != null) {
                    // The result of mkdirs is not checked. If the directory is still missing, the
                    // FileOutputStream below throws, and the catch at the end handles it.
                    parent.mkdirs();
                }

                FileOutputStream outputStream = new FileOutputStream(this.lockFile);
                FileChannel channel = outputStream.getChannel();
                try {
                    // Blocks until the OS grants the lock, which excludes other processes using
                    // the same file.
                    channel.lock();
                } catch (IOException e) {
                    // Closes the stream before rethrowing, so a failed lock does not keep the file
                    // open.
                    outputStream.close();
                    throw e;
                }
                this.lockChannel = channel;
            } else {
                throw new IOException("No lock directory was provided.");
            }
        } catch (IOException e) {
            // Any file-lock failure, including a missing directory, is swallowed. The caller
            // continues with the thread lock alone and lockChannel set to null.
            this.lockChannel = null;
        }

    }

    // When bit 0 of the mask is set, the exclusivity given at construction is used instead.
    public static void acquireDefault(FileLockHelper helper, boolean exclusiveLock, int mask, Object unused) {
        // For example, mask 1 with argument false and helper.exclusive true acquires exclusively,
        // while mask 0 keeps false.
        if ((mask & 1) != 0) {
            exclusiveLock = helper.exclusive;
        }

        helper.acquire(exclusiveLock);
    }

    public final void release() {
        try {
            FileChannel channel = this.lockChannel;
            if (channel != null) {
                // Closing the channel releases its file lock. I/O errors are ignored so they
                // cannot stop the thread lock from being released.
                channel.close();
            }
        } catch (IOException e) {
        }

        this.threadLock.unlock();
    }

    public static final class LockRegistry {
        public final Lock getOrCreateLock(String name) {
            Map<String, Lock> locks = FileLockHelper.lockRegistry;
            // Synchronizing makes the lookup and insert atomic, so two threads asking for the same
            // new name get the same lock.
            synchronized(FileLockHelper.lockRegistry) {
                Lock existing = locks.get(name);
                Lock lock;
                if (existing == null) {
                    Lock newLock = new ReentrantLock();
                    locks.put(name, newLock);
                    lock = newLock;
                } else {
                    lock = existing;
                }

                return lock;
            }
        }

        public LockRegistry() {
        }

        /**
         * The marker argument is ignored; it only distinguishes this constructor.
         */
        public LockRegistry(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public static final Lock getLock(FileLockHelper.LockRegistry instance, String name) {
            return instance.getOrCreateLock(name);
        }
    }
}
