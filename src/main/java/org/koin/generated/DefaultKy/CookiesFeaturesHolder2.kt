/*
 * Holds one CoroutineScopes instance as a public JVM field.
 */
package org.koin.generated.DefaultKy

class CookiesFeaturesHolder2(@JvmField val cookiesFeatures: CoroutineScopes)
