package app.imagecache

import sdk.component.Dependencies

class InstanceManager {
    companion object {
        /** The auth module's current component; callers lock InstanceManager while they swap it. */
        @Volatile
        var current: Dependencies? = null
    }
}
