/*
 * Base log entry holding a level, a message, an optional source and throwable, the creation time,
 * and an optional list of child entries. getMaxLevel walks the children recursively to find the
 * highest level in the tree, and toString uses that level for its prefix. equals and hashCode look
 * only at the class, the level and the message.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class LogNode implements LogEntry
{
    /**
     * A shared, empty list whose iterator stands in when a node has no children list.
     */
    public static final List<LogEntry> EMPTY_CHILDREN = new ArrayList<LogEntry>(0);

    public int level;

    public final String message;

    public final Object source;

    public long timestamp;

    public List<LogEntry> children;

    public Throwable throwable;

    /**
     * Builds an entry with no throwable.
     */
    public LogNode(final int level, final String message, final Object source)
    {
        this(level, message, source, null);
    }

    public LogNode(final int level, final String message, final Object source, final Throwable throwable)
    {
        this.level = level;
        this.message = message;
        this.source = source;
        this.throwable = throwable;
        // The creation time in milliseconds, which getDate returns boxed as a Long.
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Recurses through children, locking each node in turn. For example, a level-0 node with a
     * level-2 child returns 2.
     */
    @Override
    public synchronized int getMaxLevel()
    {
        int max = level;

        final Iterator<LogEntry> it = iterator();

        while (it.hasNext())
        {
            LogEntry child = it.next();
            int childLevel = child.getMaxLevel();

            if (childLevel > max)
            {
                max = childLevel;
            }
        }

        return max;
    }

    /**
     * Source, timestamp, throwable and children are ignored, so two entries of the same class with
     * equal level and message are equal even when created at different times.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LogNode other = (LogNode) obj;
        if (level != other.level)
            return false;
        if (message == null)
        {
            if (other.message != null)
                return false;
        }
        else if (!message.equals(other.message))
            return false;
        return true;
    }

    @Override
    public Long getDate()
    {
        return timestamp;
    }

    @Override
    public int getLevel()
    {
        return level;
    }

    @Override
    public String getMessage()
    {
        return message;
    }

    @Override
    public Throwable getThrowable()
    {
        return throwable;
    }

    @Override
    public synchronized boolean hasChildren()
    {
        return children != null && children.size() > 0;
    }

    /**
     * For example, level 1 with a null message gives 31 * (31 * 1 + 1) + 0 = 992.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + level;
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        return result;
    }

    /**
     * Returns an iterator over the live children list, or over the shared empty list when children
     * is null.
     */
    @Override
    public synchronized Iterator<LogEntry> iterator()
    {
        return children != null ? children.iterator() : EMPTY_CHILDREN.iterator();
    }

    @Override
    public String toString()
    {
        // The prefix comes from the whole subtree, so a warning node with an error child prints
        // ERROR. A level of 2 with source "Parser" and message "bad" prints "ERROR in Parser -
        // bad". Levels outside 0-2 get no prefix.
        int level = getMaxLevel();
        StringBuffer string = new StringBuffer();
        // 0 = info, 1 = warning, 2 = error
        switch (level)
        {
        case 0:
            string.append("INFO");
            break;
        case 1:
            string.append("WARN");
            break;
        case 2:
            string.append("ERROR");
            break;
        }

        if (source != null)
        {
            string.append(" in ");
            string.append(source);
            string.append(" -");
        }

        string.append(" ");
        string.append(message);
        if (throwable != null)
        {
            string.append(" ");
            string.append(throwable);
        }

        return string.toString();
    }
}
