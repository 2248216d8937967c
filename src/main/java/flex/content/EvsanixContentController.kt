/*
 * Connects the engine's content updates to DivKit. The factory makes one controller per content;
 * onCreateView makes the Div2View; each onUpdateState binds the new div data and installs an
 * action handler built from that content's actions; onDestroyView cleans the view up. Div clicks
 * go back to the engine as DispatchAction commands on the command channel, so flex actions run in
 * the engine, not in the view.
 */
package flex.content

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.yandex.div.DivDataTag
import com.yandex.div.core.DivActionHandler
import com.yandex.div.core.DivViewFacade
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivAction
import div.context.DivContextFactory
import flex.animation.player.AnimationPlayer
import flex.command.CommandChannel
import flex.content.model.EvsanixContent
import flex.core.model.Action
import flex.core.model.Content
import flex.engine.EngineContext
import flex.engine.command.DocumentCommand
import flex.engine.ui.content.ContentController
import flex.engine.ui.content.ContentControllerFactory
import flex.engine.ui.content.ContentUpdate
import flex.extension.evsanix.view.setDivData
import flex.feature.animation.view.toAnimationView

/**
 * Shows an evsanix content's div data in a Div2View; a clicked div whose action's log id names one
 * of the content's actions runs that action on the engine. The content comes in with its onShow
 * animation, or onRefresh while the document refreshes.
 */
class EvsanixContentController(
    private val divContextFactory: DivContextFactory,
    private val lifecycleOwner: LifecycleOwner?,
    private val commandChannel: CommandChannel,
    private val animationPlayer: AnimationPlayer,
) : ContentController() {
    private var divView: Div2View? = null

    override fun onCreateView(container: ViewGroup): View =
        Div2View(divContextFactory.create(container.context, lifecycleOwner)).also { divView = it }

    override fun onUpdateState(update: ContentUpdate) {
        // The cast throws ClassCastException for content of any other type.
        val content = update.content as EvsanixContent
        // An update that arrives before onCreateView, or after onDestroyView, is dropped because
        // divView is null.
        val view = divView ?: return
        // The tag falls back to the query's path when the content has none. Binding is
        // synchronous, and the handler is replaced in setDivData's callback, so clicks use this
        // update's actions map. The animation after this is onRefresh while refreshing and onShow
        // otherwise, and it plays only when that one is set.
        view.setDivData(content.divData.divData, DivDataTag(content.divDataTag ?: update.query.path), isAsyncBinding = false) {
            view.actionHandler = ContentActionHandler(content.actions.orEmpty())
        }
        (if (update.refreshing) content.animations?.onRefresh else content.animations?.onShow)?.let { animationPlayer.play(it, view.toAnimationView()) }
    }

    override fun onDestroyView(view: View) {
        // Cleans up before dropping the reference; any later onUpdateState returns early.
        divView?.cleanup()
        divView = null
    }

    private inner class ContentActionHandler(private val actions: Map<String, Action>) : DivActionHandler() {
        override fun handleAction(action: DivAction, view: DivViewFacade, resolver: ExpressionResolver): Boolean {
            // A log id with no matching flex action falls back to DivKit's default handling, and
            // its result is returned unchanged. For example, a div action with log id "pay"
            // publishes actions["pay"] and reports the click as handled.
            val flexAction = actions[action.logId] ?: return super.handleAction(action, view, resolver)
            commandChannel.publish(DocumentCommand.DispatchAction(flexAction))
            return true
        }
    }

    class Factory(
        private val divContextFactory: DivContextFactory,
        private val lifecycleOwner: LifecycleOwner?,
        private val animationPlayer: AnimationPlayer,
    ) : ContentControllerFactory {
        /**
         * The channel comes from the engine context, so each controller publishes to the engine
         * that asked for it. The content argument is not used here.
         */
        override fun get(context: EngineContext, content: Content): ContentController =
            EvsanixContentController(divContextFactory, lifecycleOwner, context.commandChannel, animationPlayer)
    }
}
