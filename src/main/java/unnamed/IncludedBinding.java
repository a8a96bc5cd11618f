package unnamed;

/**
 * Binding of the layout that ListScreenBinding includes (its includedBinding); no member of it is used.
 */
public class IncludedBinding {
}
