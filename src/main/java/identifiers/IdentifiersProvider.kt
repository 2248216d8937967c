package identifiers

import app.identifiers.DeviceIdHolder
import app.identifiers.UuidHolder
import app.installation.InstallationIdStore

/** The identifiers the SDK's requests carry: the installation id, AppMetrica's device id and uuid. */
internal class IdentifiersProvider(
    val iidStore: InstallationIdStore,
    val deviceIdHolder: DeviceIdHolder,
    val uuidHolder: UuidHolder,
)
