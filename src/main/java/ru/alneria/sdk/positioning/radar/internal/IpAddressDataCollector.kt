package ru.alneria.sdk.positioning.radar.internal

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

/** The device's own IPv4 address (the first one that is up and not loopback). */
internal class IpAddressDataCollector(
    @Suppress("unused") private val context: Context,
) : DataCollector<String> {
    override fun requiredPermissions(): List<String> = emptyList()

    override fun hasPermissions(): Boolean = true

    override fun collect(): String? =
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }
            ?.hostAddress
}
