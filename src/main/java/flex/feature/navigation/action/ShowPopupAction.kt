package flex.feature.navigation.action

import flex.core.model.Action
import flex.core.model.Document
import flex.core.query.DocumentQuery
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ql.CustomProps

/**
 * Opens the screen of [query] (or [document], loading by the query only when [shouldLoadByQuery])
 * in a popup: full screen, or a sheet at the bottom [defaultHeight] of the window high (a fraction).
 */
@Serializable
data class ShowPopupAction(
    @Contextual val query: DocumentQuery,
    @Contextual val document: Document? = null,
    val fullscreen: Boolean? = null,
    val closeOnTapOutside: Boolean? = null,
    val closeOnSlideDown: Boolean? = null,
    val dimBackground: Boolean? = null,
    val defaultHeight: Float? = null,
    val shouldLoadByQuery: Boolean? = null,
    val customProps: CustomProps = CustomProps.EMPTY,
    @Contextual val completionAction: Action? = null,
) : Action()
