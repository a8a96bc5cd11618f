/*
 * Takes an exclusive lock on a file in the app's files directory. acquire opens the file, waits
 * for the lock and returns a holder with the channel and lock, or null on failure. The holder must
 * later call release() to free both.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * Holds an exclusive {@link FileLock} on a file in the app's files directory.
 */
public class FileLockHolder {

    public final FileChannel channel;
    public final FileLock lock;

    public FileLockHolder(FileChannel channel, FileLock lock) {
        this.channel = channel;
        this.lock = lock;
    }

    /**
     * Opens the named file and blocks until its lock is acquired; returns null on failure.
     */
    public static FileLockHolder acquire(Context context, String name) {

        FileChannel channel = null;
        FileLock lock = null;
        try {
            File lockFile = new File(context.getFilesDir(), name);
            // Mode "rw" creates the file if it does not exist.
            channel = new RandomAccessFile(lockFile, "rw").getChannel();
            // Blocks until no other process holds a lock on any part of the file. Throws
            // OverlappingFileLockException if this JVM already holds an overlapping lock.
            lock = channel.lock();
            return new FileLockHolder(channel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                    // ignore
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Releases the lock before closing the channel it was taken on.
     */
    public void release() {
        try {
            lock.release();
            channel.close();
        } catch (IOException ignored) {
            // ignored
        }
    }

}
