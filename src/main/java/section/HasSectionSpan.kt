package section

import spans.SectionSpan

/** An item with its own span in the feed's grid. */
interface HasSectionSpan {
    val span: SectionSpan
}
