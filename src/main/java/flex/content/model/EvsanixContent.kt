package flex.content.model

import flex.core.model.Action
import flex.core.model.Animation
import flex.core.model.Content
import flex.extension.evsanix.EquableDivData

/** A document's content drawn by DivKit from [divData]; its divs' actions name the [actions] they run. */
data class EvsanixContent(
    val divData: EquableDivData,
    val actions: Map<String, Action>?,
    val divDataTag: String?,
    val animations: Animations?,
) : Content() {
    data class Animations(val onShow: Animation?, val onRefresh: Animation?)
}
