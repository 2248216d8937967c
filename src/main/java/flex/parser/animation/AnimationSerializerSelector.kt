/*
 * Specializes SerializerSelector so that select returns an Animation serializer, or null, for a
 * string key.
 */
package flex.parser.animation

import app.serializer.SerializerSelector
import flex.core.model.Animation
import kotlinx.serialization.KSerializer

interface AnimationSerializerSelector : SerializerSelector {
    override fun select(key: String): KSerializer<Animation>?
}
