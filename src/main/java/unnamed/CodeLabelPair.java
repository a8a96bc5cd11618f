/*
 * Immutable pair of an integer code and a text label.
 */
package unnamed;

public class  CodeLabelPair {

    public final int code;
    public final String label;

    public CodeLabelPair(int code, String label){
        this.code = code;
        this.label = label;
    }
}
