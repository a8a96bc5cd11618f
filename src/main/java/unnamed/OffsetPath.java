/*
 * EdgeShape wrapper that passes forceIntersection through and shifts the tangent offset of every
 * getEdgePath call on the wrapped shape.
 */
package unnamed;

public final class OffsetPath extends EdgeShape {

    public final EdgeShape path;
    public final float offset;

    public OffsetPath(EdgeShape path, float offset) {
        this.path = path;
        this.offset = offset;
    }

    @Override
    public boolean forceIntersection() {
        return path.forceIntersection();
    }

    @Override
    public void getEdgePath(float progress, float tangentOffset, float factor, Canvas2 forwards) {
        // With offset 2, a tangentOffset of 5 reaches the wrapped shape as 3.
        path.getEdgePath(progress, tangentOffset - offset, factor, forwards);
    }
}
