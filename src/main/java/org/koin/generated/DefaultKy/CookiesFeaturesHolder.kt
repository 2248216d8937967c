/*
 * Wraps one CoroutineScopes instance as a public JVM field named cookiesFeatures.
 */
package org.koin.generated.DefaultKy

class CookiesFeaturesHolder(@JvmField val cookiesFeatures: CoroutineScopes)
