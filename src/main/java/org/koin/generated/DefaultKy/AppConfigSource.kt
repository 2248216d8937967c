/*
 * Declares read access to app configuration: identity, environment, feature sets, retry and
 * network settings. getFlowConfig returns a coroutine Job, not a value.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.Job

interface AppConfigSource {
    fun getAppName(): String
    fun getAppVersionCode(): Int
    fun isDebugEnabled(): Boolean
    fun getEnvironment(): String
    fun getFlowConfig(): Job
    fun isFeatureEnabled(): Boolean
    fun getEnabledFeatures(): Set<String>
    fun getLocale(): String
    fun getRetryCount(): Int
    fun getBaseUrl(): String
    fun getDisabledFeatures(): Set<String>
}
