/*
 * Answers isConnected by asking the wrapped HandlerOwner, and keeps no connection state of its
 * own.
 */
package unnamed;

public final class ConnectivityChecker implements ConnectionStatus {
    public final HandlerOwner connectionSource;

    public ConnectivityChecker(HandlerOwner connectionSource) {
        this.connectionSource = connectionSource;
    }

    @Override
    public final boolean isConnected() {
        return this.connectionSource.isConnected();
    }
}
