/*
 * Builds a new EvsanixSnippetFormatter; the builder holds no options or state.
 */
package flex.section.evsanix.factory

import flex.section.evsanix.EvsanixSnippetFormatter

class EvsanixSnippetFormatterBuilder {

    fun build(): EvsanixSnippetFormatter {
        return EvsanixSnippetFormatter()
    }

}
