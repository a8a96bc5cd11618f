/*
 * Abstract matcher: subclasses decide whether they accept an ApiClientRequest and which Actions to
 * return.
 */
package unnamed;

public abstract class BaseMatcher extends BaseCallbackResult {
    public BaseMatcher(int clientId) {
        super(clientId);
    }

    public abstract boolean accepts(ApiClientRequest apiClientRequest);

    public abstract Action[] getActions(ApiClientRequest apiClientRequest);
}
