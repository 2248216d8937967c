package flex.section.evsanix.factoryUtils

import flex.engine.section.parser.SectionSerializerSelector
import kotlinx.serialization.KSerializer as b_2

class CompositeSectionSerializerSelectorModule(
    private val selectors: Map<String, b_2<*>>
) : SectionSerializerSelector {

    /**
     * With duplicate keys, mapOf keeps the pair given last.
     */
    constructor(vararg pairs: Pair<String, b_2<*>>) : this(
        selectors = mapOf(*pairs)
    )

    /**
     * Returns null for unknown keys; matching is exact and case-sensitive.
     */
    override fun select(key: String): b_2<*>? {
        return selectors[key]
    }

}
