/*
 * Holds a chain of constraint-layout widget runs that share one orientation and estimates the size
 * a wrapping container needs along it. A group starts from one run; add appends more runs and
 * moves lastRun, but computeWrapSize reads only firstRun. computeWrapSize first checks that
 * firstRun matches the requested orientation. It then checks which of the run's h and i nodes list
 * the container's matching node, and combines the run's j() size with node offsets and the results
 * of traverseStart and traverseEnd.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

import java.util.ArrayList;

/**
 * Groups widget runs that are resolved along a single dimension.
 */
public class RunGroup {
    // the orientation of the run group
    public int orientation;


    /**
     * Shared by all groups, so each new group takes the next index; nothing here resets it.
     */
    public static int counter = 0;

    public int index;

    public int position = 0;

    public boolean necessary = false;
    public WidgetRun firstRun = null;
    public WidgetRun lastRun = null;
    public ArrayList<WidgetRun> runs = new ArrayList<>();

    /**
     * The starting run becomes both firstRun and lastRun but is not added to runs.
     */
    public RunGroup(WidgetRun run, int orientation) {
        this.index = counter;
        counter++;
        this.firstRun = run;
        this.lastRun = run;
        this.orientation = orientation;
    }

    public void add(WidgetRun run) {
        runs.add(run);
        lastRun = run;
    }

    /**
     * Returns 0 when firstRun belongs to the other orientation. A run that is not an OrientedRun
     * is judged by its class: c for orientation 0, d otherwise.
     */
    public long computeWrapSize(androidx.constraintlayout.core.widgets.d container, int orientation) {
        WidgetRun firstRun = this.firstRun;
        if (firstRun instanceof OrientedRun) {
            if (((OrientedRun) firstRun).f != orientation) {
                return 0;
            }
        } else if (orientation == 0) {
            if (!(firstRun instanceof androidx.constraintlayout.core.widgets.analyzer.c)) {
                return 0;
            }
        } else {
            if (!(firstRun instanceof androidx.constraintlayout.core.widgets.analyzer.d)) {
                return 0;
            }
        }
        DependencyNode sLeft = ((orientation == 0) ? container.e_3 : container.f_2).h;
        DependencyNode sRight = ((orientation == 0) ? container.e_3 : container.f_2).i;

        boolean left = this.firstRun.h.l.contains(sLeft);
        boolean right = this.firstRun.i.l.contains(sRight);

        long size = this.firstRun.j();
        // Both sides are linked to the container, so the free space on each side is rebuilt around
        // the run's bias value from s(orientation).
        if (left && right) {
            long wrapSize = 0;
            long leftDimension = traverseStart(this.firstRun.h, 0);
            long rightDimension = traverseEnd(this.firstRun.i, 0);
            long l1 = leftDimension - size;
            if (l1 >= -this.firstRun.i.f) {
                l1 += this.firstRun.i.f;
            }
            long l2 = -rightDimension - size - this.firstRun.h.f;
            if (l2 >= this.firstRun.h.f) {
                l2 -= this.firstRun.h.f;
            }
            float bias = this.firstRun.b.s(orientation);
            float percent;
            if (bias > 0) {
                // The sum is truncated to a whole number before it is stored in the float. For
                // example, l1=10, l2=10 and bias 0.5 give 10/0.5 + 10/0.5 = 40.
                percent = (long) (l2 / bias + l1 / (1 - bias));
            } else {
                percent = 0;
            }
            // Each share is rounded to the nearest integer. With percent 40, bias 0.5 and size
            // 100, this gives 20 + 100 + 20 = 140 before the node offsets are applied.
            wrapSize = (long) (percent * bias + 0.5f) + size + (long) (percent * (1f - bias) + 0.5f);

            return wrapSize + this.firstRun.h.f
                    - this.firstRun.i.f;
        } else if (left) {
            return Math.max(traverseStart(this.firstRun.h, this.firstRun.h.f),
                    this.firstRun.h.f + size);
        } else if (right) {
            return Math.max(-traverseEnd(this.firstRun.i, this.firstRun.i.f),
                    -this.firstRun.i.f + size);
        } else {
            return size + this.firstRun.h.f
                    - this.firstRun.i.f;
        }
    }

    /**
     * Follows the nodes in k recursively, adding each node's f to the running value and keeping
     * the minimum; it stops at runs of class b. On the run's i node it also crosses the run by
     * subtracting j().
     */
    public final long traverseEnd(DependencyNode node, long value) {
        WidgetRun run = node.d;
        if (run instanceof androidx.constraintlayout.core.widgets.analyzer.b) {
            return value;
        }
        int count = node.k.size();
        long min = value;
        for (int i = 0; i < count; i++) {
            Dependency target = node.k.get(i);
            if (target instanceof DependencyNode) {
                DependencyNode origined = (DependencyNode) target;
                if (origined.d != run) {
                    min = Math.min(min, traverseEnd(origined, origined.f + value));
                }
            }
        }
        if (node == run.i) {
            long size = run.j();
            min = Math.min(min, traverseEnd(run.h, value - size));
            min = Math.min(min, value - size - run.h.f);
        }

        return min;
    }

    /**
     * Mirrors traverseEnd with max and addition. For example, value 0 and one dependent node with
     * f=8 in a class-b run return max(0, 8) = 8.
     */
    public final long traverseStart(DependencyNode node, long value) {
        WidgetRun run = node.d;
        if (run instanceof androidx.constraintlayout.core.widgets.analyzer.b) {
            return value;
        }
        int count = node.k.size();
        long max = value;
        for (int i = 0; i < count; i++) {
            Dependency target = node.k.get(i);
            if (target instanceof DependencyNode) {
                DependencyNode origined = (DependencyNode) target;
                if (origined.d != run) {
                    max = Math.max(max, traverseStart(origined, origined.f + value));
                }
            }
        }
        if (node == run.h) {
            long size = run.j();
            max = Math.max(max, traverseStart(run.i, value + size));
            max = Math.max(max, value + size - run.i.f);
        }
        return max;
    }
}
