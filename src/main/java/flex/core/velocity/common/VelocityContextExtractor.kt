/*
 * Turns SharedData into string key-value context. Both the default method and Stub return an empty
 * map.
 */
package flex.core.velocity.common

import flex.core.model.SharedData

interface VelocityContextExtractor {
    fun getVelocityContext(shared: SharedData): Map<String, String> = mapOf()

    /**
     * Stub adds nothing to the default, so it always returns an empty map.
     */
    object Stub : VelocityContextExtractor
}
