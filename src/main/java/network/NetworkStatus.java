package network;

import connection.ConnectionType;

/**
 * The kind of network the device is connected to now.
 */
public interface NetworkStatus {
    /**
     * Returns UNDEFINED when there is no network.
     */
    ConnectionType getCurrentType();
}
