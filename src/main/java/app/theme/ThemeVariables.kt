/*
 * Publishes the theme name, resolved once at construction, as the Div string variable "theme".
 */
package app.theme

import app.shimmer.ShimmerViewTracker
import app.theme2.ThemeModeResolver
import com.yandex.div.core.expression.variables.DivVariableController
import com.yandex.div.data.Variable

internal class ThemeVariables(
    val viewContext: ShimmerViewTracker,
    val variableController: DivVariableController,
) {

    val themeVariable: Variable.StringVariable

    init {
        // The cast requires viewContext to also be a ThemeModeResolver; otherwise construction
        // throws ClassCastException.
        val theme = (viewContext as ThemeModeResolver).resolveThemeMode().themeName()
        themeVariable = Variable.StringVariable("theme", theme)
        variableController.putOrUpdate(themeVariable)
    }
}
