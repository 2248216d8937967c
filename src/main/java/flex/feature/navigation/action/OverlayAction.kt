package flex.feature.navigation.action

import flex.core.model.Action
import flex.core.model.Document
import flex.core.query.DocumentQuery
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ql.CustomProps

/** Opens the screen of [query] (or [document]) over the current one, which stays under it. */
@Serializable
data class OverlayAction(
    @Contextual val query: DocumentQuery,
    @Contextual val document: Document? = null,
    val animated: Boolean? = null,
    val fullscreen: Boolean? = null,
    val customProps: CustomProps = CustomProps.EMPTY,
) : Action()
