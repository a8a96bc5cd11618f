/*
 * Maps an int to a label. DEFAULT captures ContextHolder.get() when the interface is first
 * initialized.
 */
package unnamed;

public interface CharLabelSource {
    CharLabelSource DEFAULT = new ContextLabelSource(ContextHolder.get());
    CharSequence getLabel(int i);
}
