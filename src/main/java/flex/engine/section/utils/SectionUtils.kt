/*
 * Casts a Document's or ContentUpdate's content to SectionContent. The plain forms throw on other
 * content, while the try forms return null instead.
 */
package flex.engine.section.utils

import flex.core.model.Document
import flex.engine.section.model.SectionContent
import flex.engine.ui.content.ContentUpdate

inline fun Document.sectionContent(): SectionContent = content as SectionContent

inline fun Document.tryGetSectionContent(): SectionContent? = content as? SectionContent

inline fun ContentUpdate.sectionContent(): SectionContent = content as SectionContent

inline fun ContentUpdate.tryGetSectionContent(): SectionContent? = content as? SectionContent
