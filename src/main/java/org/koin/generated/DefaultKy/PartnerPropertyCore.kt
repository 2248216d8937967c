/*
 * Holds a partner's profile URL, name and preferences as an immutable value, which update()
 * replaces with a merged copy.
 */
package org.koin.generated.DefaultKy

import sid.sdk.core.global.models.SIDPreferencesCore

data class PartnerPropertyCore(
    val partnerProfileUrl: String?,
    val partnerName: String?,
    val preferences: SIDPreferencesCore
) {
    fun update(
        partnerProfileUrl: String?,
        partnerName: String?,
        preferences: SIDPreferencesCore
    ): PartnerPropertyCore {
        // Equal inputs return this same instance. Otherwise null arguments keep the current
        // values, so update(null, "B", p) on name "A" gives name "B" and keeps the URL, and the
        // preferences are merged rather than replaced.
        if (partnerProfileUrl != this.partnerProfileUrl ||
            partnerName != this.partnerName ||
            preferences != this.preferences) {
            return PartnerPropertyCore(
                partnerProfileUrl = partnerProfileUrl ?: this.partnerProfileUrl,
                partnerName = partnerName ?: this.partnerName,
                preferences = this.preferences.merge(preferences)
            )
        }
        return this
    }
}
