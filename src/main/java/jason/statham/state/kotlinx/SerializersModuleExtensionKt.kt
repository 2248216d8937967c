/*
 * Registers every Jason serializer in this package as a contextual serializer, so a Json instance
 * built with this module can resolve them by class.
 */
package jason.statham.state.kotlinx

import jason.statham.model.JasonNode
import jason.statham.model.JasonObject
import jason.statham.model.JasonPath
import jason.statham.model.JasonState
import jason.statham.model.JasonTags
import jason.statham.model.JasonValue
import kotlinx.serialization.modules.SerializersModuleBuilder

fun SerializersModuleBuilder.supportJasonState() {
    // Contextual lookup is matched by exact class, so only these six types are covered, not their
    // subclasses.
    contextual(JasonState::class, JasonStateSerializer)
    contextual(JasonValue::class, JasonValueSerializer)
    contextual(JasonObject::class, JasonObjectSerializer)
    contextual(JasonNode::class, JasonNodeSerializer)
    contextual(JasonTags::class, JasonTagsSerializer)

    // JasonPathSerializer is internal, so this function is the only way code outside the module
    // can get it registered.
    contextual(JasonPath::class, JasonPathSerializer)
}
