/*
 * List item wrapping one issue from the visual handler as its model.
 */
package flex.logger.view

import items.ItemWithModel
import items.ListItem

class IssueItem(override val model: VisualLogHandler.Issue) : ListItem(), ItemWithModel
