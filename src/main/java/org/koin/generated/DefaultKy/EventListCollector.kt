/*
 * Adapts a flow of event lists into EventResponse values by bundling each list with the current
 * profile and a ResponseProfile built from the holder's request factory. The profile, config,
 * partner id, profile name and case id are all read again on every emission, so each response
 * shows their state at that moment.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each emitted list of events into an [EventResponse] before passing it downstream.
 */
class EventListCollector(
    @JvmField val downstream: FlowCollector<EventResponse>,
    @JvmField val holder: MetaProfileHolder
) : FlowCollector<List<Any?>> {

    override suspend fun emit(value: List<Any?>) {
        val factory = holder.eventsRequestFactory
        val profile = factory.profileProvider.getProfile()
        val metaProvider = factory.metaProvider
        // The cast requires configSource to be a ConfigSourceImpl.
        val config = (metaProvider.configSource as ConfigSourceImpl).getConfig()
        val partnerId = metaProvider.partnerIdProvider.getPartnerId()
        val profileName = metaProvider.profileName.value
        val caseId = metaProvider.caseId
        val responseProfile = ResponseProfile(config, profileName, partnerId, caseId)
        downstream.emit(EventResponse(profile, responseProfile, value))
    }
}
