/*
 * Wraps a single CoroutineScopes instance, exposed as a plain JVM field.
 */
package org.koin.generated.DefaultKy

class SidAuthFeaturesHolder3(@JvmField val sidAuthFeatures: CoroutineScopes)
