/*
 * Empty generic interface with a MessageType parameter; it declares no methods.
 */
package unnamed;

public interface MessageParser<MessageType> {
}
