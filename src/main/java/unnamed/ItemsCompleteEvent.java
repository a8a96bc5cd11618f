package unnamed;

/** EventBus signal: the items step of the material requisition wizard is complete; carries nothing. */
public class ItemsCompleteEvent {
}
