/*
 * DSL entry point: runs the configuration block on a fresh EvsanixSnippetFormatterBuilder, then
 * returns the formatter from build.
 */
package flex.section.evsanix.factory

import flex.section.evsanix.EvsanixSnippetFormatter

fun evsanixSnippetFormatter(
    builderAction: EvsanixSnippetFormatterBuilder.() -> Unit
): EvsanixSnippetFormatter {
    return EvsanixSnippetFormatterBuilder()
        .apply(builderAction)
        .build()
}
