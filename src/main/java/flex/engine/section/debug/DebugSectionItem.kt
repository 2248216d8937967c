/*
 * List item carrying a DebugSectionVo as its model.
 */
package flex.engine.section.debug

import items.ItemWithModel
import items.ListItem

class DebugSectionItem(
    override val model: DebugSectionVo
) : ListItem(), ItemWithModel
