/*
 * Chooses a section serializer by exact string key from a fixed map given at construction.
 */
package flex.section.evsanix.factoryUtils

import flex.engine.section.parser.SectionSerializerSelector
import kotlinx.serialization.KSerializer

class CompositeSectionSerializerSelectorModule(
    private val selectors: Map<String, KSerializer<*>>
) : SectionSerializerSelector {

    /**
     * With duplicate keys, mapOf keeps the serializer from the last pair.
     */
    constructor(vararg pairs: Pair<String, KSerializer<*>>) : this(
        selectors = mapOf(*pairs)
    )

    override fun select(key: String): KSerializer<*>? {
        // Unknown keys give null.
        return selectors[key]
    }

}
