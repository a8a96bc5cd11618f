package unnamed;

/**
 * Gson model of one entry of the nested "details" array of a production challan or summary
 * record. The screens read none of its fields; the list only carries it through.
 */
public class DetailItem {
}
