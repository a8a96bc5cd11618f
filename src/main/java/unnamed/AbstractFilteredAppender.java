/*
 * Base for appenders that pass each event through a filter chain before a subclass writes it.
 * doAppend is the single entry point: it is synchronized, skips reentrant calls using the
 * appending flag, and drops events while the appender is not started or when the chain denies
 * them. Otherwise it calls append. Callers must call start() before any event is written.
 */
package unnamed;

import ch.qos.logback.core.spi.FilterReply;

public abstract class AbstractFilteredAppender<E> extends ContextAwareBase implements Appender<E> {
    /**
     * appender的名字
     */
    public String name = null;
    /**
     * 此appender是否已初始化
     */
    public boolean started = false;
    /**
     * 在给定 appender 上同步附加调用，以防止递归。
     */
    public boolean appending = false;
    /**
     * 所有这个appender的过滤器链
     */
    public FilterAttachableImpl<E> filterChain = new FilterAttachableImpl<E>();
    /**
     * 计数
     */
    public int notStartedWarnCount = 0;
    public int errorWarnCount = 0;

    /**
     * 由子类实现
     * @param event 要附加的事件
     */
    public abstract void append(E event);

    public FilterReply filterEvent(E event) {
        return this.filterChain.getFilterChainDecision(event);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public synchronized void doAppend(E event) {
        // 重复的同步附加调用是可能的，检测到那些立即返回。
        if (appending) {
            // The monitor is reentrant, so the same thread can call doAppend again from inside
            // append. This flag turns that nested call into a no-op instead of recursing.
            return;
        }
        try {
            appending = true;
            if (started) {
                // Only DENY drops the event. NEUTRAL and ACCEPT both reach append.
                if (FilterReply.DENY != filterEvent(event)) {
                    append(event);
                }
                return;
            } else {
                // The post-increment compares the old count, so counts 0 through 4 report a
                // warning, five in all. The counter keeps rising after that.
                if ((notStartedWarnCount++ < 5)) {
                    addStatus(new i26("Attempted to append to non started appender [" + name + "].", this));
                }
            }
            return;
        } catch (Exception e) {
            if ((errorWarnCount++ < 5)) {
                e("Appender [" + name + "] failed to append.", e);
            }
        }
        finally {
            // This reset runs in finally, so an append that throws does not leave the appender
            // refusing every later event.
            appending = false;
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getName());
        sb.append("[");
        sb.append(this.name);
        sb.append("]");
        return sb.toString();
    }
}
