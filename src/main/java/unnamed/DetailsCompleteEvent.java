package unnamed;

/** EventBus signal: the details step of the material requisition wizard is complete; carries nothing. */
public class DetailsCompleteEvent {
}
