package connection;

/**
 * The transports that ConnectivityNetworkStatus tells apart; UNDEFINED when there is no network.
 */
public enum ConnectionType {
    /**
     * UNDEFINED is first, so its ordinal is 0; the transports follow.
     */
    UNDEFINED, CELLULAR, WIFI, BLUETOOTH, ETHERNET, VPN
}
