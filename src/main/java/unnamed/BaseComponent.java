/*
 * Abstract subclass of Component that adds no members, so subclasses inherit Component's behavior
 * unchanged.
 */
package unnamed;

public abstract class BaseComponent extends Component {
}
