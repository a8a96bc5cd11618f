/*
 * Extends Node, calling its constructor with the number 2 and a name, and adds one optional child.
 * The child is part of equals and toString, while hashCode comes from the superclass alone.
 */
package unnamed;

public class CompositeNode extends Node
{
    public ChildNode child;

    public CompositeNode(final String name) {
        super(2, name);
    }

    /**
     * Equality needs three things: the superclass check, an object of this type, and a child that
     * is either equal or null on both sides. A null child never equals a non-null one.
     */
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        CompositeNode other;
        if (!(o instanceof CompositeNode)) {
            return false;
        }
        other = (CompositeNode)o;
        childCheck:
        {
            if (this.child != null) {
                if (this.child.equals(other.child)) {
                    break childCheck;
                }
            }
            else if (other.child == null) {
                break childCheck;
            }
            return false;
        }
        return true;
    }
    
    public ChildNode getChild() {
        return this.child;
    }
    
    /**
     * The child is left out here, so nodes that differ only in their child share a hash; equals
     * still tells them apart.
     */
    public int hashCode() {
        return super.hashCode();
    }
    
    public void setChild(final ChildNode child) {
        this.child = child;
    }
    
    @Override
    public String toString() {
        final StringBuffer stringBuffer = new StringBuffer();
        if (this.child != null) {
            stringBuffer.append("CompositeNode(" + this.child + ")");
        }
        else {
            stringBuffer.append("CompositeNode(no child)");
        }
        // Whatever describe() returns from the superclass is appended right after the closing
        // parenthesis.
        stringBuffer.append(this.describe());
        return stringBuffer.toString();
    }
}
