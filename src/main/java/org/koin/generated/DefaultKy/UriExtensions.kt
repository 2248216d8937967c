/*
 * True only when the Uri's host equals, ignoring case, an entry in the config's host whitelist.
 */
package org.koin.generated.DefaultKy

import android.net.Uri

fun android.net.Uri.isAllowedHost(): Boolean {
    val host = host ?: return false
    return (FlagsHolderKt.lazyInstance.value as ConfigManager).getConfig().hostWhiteList.any { host.equals(it, ignoreCase = true) }
}
