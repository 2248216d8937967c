// Stand-in for DivKit's core (not the real library): configuration, context, action handler and
// view facade, members the app calls only.
package com.yandex.div.core

import android.content.Context
import android.view.ContextThemeWrapper
import com.yandex.div.core.expression.variables.DivVariableController
import com.yandex.div.core.extension.DivExtensionHandler
import com.yandex.div.core.font.DivTypefaceProvider
import com.yandex.div.core.images.DivImageLoader
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivAction

/** What an action handler sees of the view that sends the action. */
interface DivViewFacade

/** Handles the actions of clicked divs; the base handles none. */
open class DivActionHandler {
    open fun handleAction(action: DivAction, view: DivViewFacade, resolver: ExpressionResolver): Boolean = false
    open fun handleAction(action: com.yandex.div2.DivSightAction, view: DivViewFacade, resolver: ExpressionResolver): Boolean = false
}

class DivConfiguration private constructor(
    val imageLoader: DivImageLoader,
    val actionHandler: DivActionHandler,
    val variableController: DivVariableController,
    val extensions: List<DivExtensionHandler>,
    val customContainerViewAdapter: DivCustomContainerViewAdapter?,
    val typefaceProvider: DivTypefaceProvider?,
) {
    class Builder(private val imageLoader: DivImageLoader) {
        private var actionHandler = DivActionHandler()
        private var variableController = DivVariableController()
        private val extensions = mutableListOf<DivExtensionHandler>()
        private var customContainerViewAdapter: DivCustomContainerViewAdapter? = null

        fun actionHandler(handler: DivActionHandler) = apply { actionHandler = handler }
        fun divVariableController(controller: DivVariableController) = apply { variableController = controller }
        private var typefaceProvider: DivTypefaceProvider? = null
        fun typefaceProvider(provider: DivTypefaceProvider) = apply { typefaceProvider = provider }
        fun additionalTypefaceProviders(providers: Map<String, DivTypefaceProvider>) = this
        fun extension(handler: DivExtensionHandler) = apply { extensions += handler }
        fun enableComplexRebind(enable: Boolean) = this
        fun divCustomContainerViewAdapter(adapter: DivCustomContainerViewAdapter) = apply { customContainerViewAdapter = adapter }
        fun build() = DivConfiguration(imageLoader, actionHandler, variableController, extensions, customContainerViewAdapter, typefaceProvider)
    }
}

/** The context Div2Views are made in: the base context with its configuration. */
class Div2Context(baseContext: Context, val configuration: DivConfiguration) :
    ContextThemeWrapper(baseContext, baseContext.theme)
