/*
 * Bundles AppSettings and an OkHttpClientHolder so both travel as one value.
 */
package org.koin.generated.DefaultKy

class SettingsNetworkHolder(val settings: AppSettings, val networkClient: OkHttpClientHolder)
