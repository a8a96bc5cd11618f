package unnamed;

/**
 * Binding of the layout that ProductionChallanBinding includes (its includedLayout); no member of it is used.
 */
public class IncludedLayoutBinding {
}
