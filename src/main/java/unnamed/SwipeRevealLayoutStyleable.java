/*
 * Holds attribute resource ids for SwipeRevealLayout. Each index constant gives the position of
 * its attribute in that array when styled attributes are read.
 */
package unnamed;

public final class SwipeRevealLayoutStyleable
{
    public static final int[] SwipeRevealLayout;
    public static final int SwipeRevealLayout_dragEdge = 0;
    public static final int SwipeRevealLayout_flingVelocity = 1;
    public static final int SwipeRevealLayout_minDistRequestDisallowParent = 2;
    public static final int SwipeRevealLayout_mode = 3;
    
    static {
        SwipeRevealLayout = new int[] { 2130969000, 2130969077, 2130969361, 2130969382 };
    }
}
