/*
 * Reports the transport type of the device's active network through ConnectivityManager.
 * getCurrentType fetches the active network, and getTransportType reads that network's
 * capabilities. Each lookup is wrapped in runCatching, so a thrown exception, no active network or
 * missing capabilities all yield UNDEFINED.
 */
package network

import android.annotation.SuppressLint
import connection.ConnectionType
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

internal class ConnectivityNetworkStatus(
    private val connectivityManager: ConnectivityManager
) : NetworkStatus {

    @SuppressLint("MissingPermission")
    override fun getCurrentType(): ConnectionType {
        val currentNetwork = runCatching { connectivityManager.activeNetwork }.getOrNull()
        return currentNetwork?.let { getTransportType(currentNetwork) }
            ?: ConnectionType.UNDEFINED
    }

    @SuppressLint("MissingPermission")
    private fun getTransportType(network: Network): ConnectionType {
        val capabilities = runCatching<NetworkCapabilities> {
            // checkNotNull turns null capabilities into an exception, which runCatching absorbs
            // into UNDEFINED.
            checkNotNull(connectivityManager.getNetworkCapabilities(network))
        }.getOrNull() ?: return ConnectionType.UNDEFINED

        // When a network has several transports, the first match in this order wins. A VPN over
        // Wi-Fi therefore reports WIFI, and VPN is returned only when none of the four transports
        // above it is present.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.CELLULAR
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> ConnectionType.BLUETOOTH
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.ETHERNET
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> ConnectionType.VPN
            else -> ConnectionType.UNDEFINED
        }
    }
}
