package app.view.bindings

import com.yandex.div.core.expression.variables.DivVariableController

/** What a screen's insets listener ([InsetsChangeListener]) writes to: its DivKit variables, in density-independent units. */
class Presenter(@JvmField val variableController: DivVariableController, @JvmField val density: Float)
