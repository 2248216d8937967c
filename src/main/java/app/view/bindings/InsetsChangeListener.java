/*
 * Copies window insets into DivKit double variables each time the insets change. The status and
 * navigation bar heights come from one inset set, and the four safe-area edges come from the
 * system-gesture insets. Each pixel value is divided by the presenter's density before it is set.
 * Any name that does not resolve to a double variable is skipped, so its value stays unchanged.
 */
package app.view.bindings;

import com.yandex.div.core.expression.variables.DivVariableController;
import com.yandex.div.data.Variable;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.graphics.Insets;

import flex.utils.android.WindowInsetsProvider;

public final class InsetsChangeListener implements WindowInsetsProvider.Listener {

    public final Presenter presenter;

    public InsetsChangeListener(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onWindowInsetsChanged(WindowInsetsCompat windowInsetsCompat) {
        Presenter presenter = this.presenter;
        // The int is passed to getInsets as its type mask, and only the top and bottom of the
        // result are read.
        Insets systemInsets = windowInsetsCompat.getInsets(519);
        Insets safeAreaInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemGestures());
        DivVariableController divVariableController = presenter.variableController;
        Variable.DoubleVariable statusBarHeight = DoubleVariables.findDoubleVariable(divVariableController, "flex.statusbar_height");
        // insets come in pixels, the variables hold density-independent values
        float density = presenter.density;
        float top = systemInsets.top;
        // With a density of 2.75 and a 66 px top inset, the status bar variable becomes 66 / 2.75
        // = 24.0. A density of 0 would give infinity or NaN rather than throw.
        if (statusBarHeight != null) {
            statusBarHeight.set(top / density);
        }
        Variable.DoubleVariable navigationBarHeight = DoubleVariables.findDoubleVariable(divVariableController, "flex.navigationbar_height");
        float bottom = systemInsets.bottom;
        if (navigationBarHeight != null) {
            navigationBarHeight.set(bottom / density);
        }
        Variable.DoubleVariable safeAreaTop = DoubleVariables.findDoubleVariable(divVariableController, "flex.safe_area_top");
        // The safe-area edges come from the gesture insets rather than the inset set above, so
        // they can differ from the bar heights.
        float safeTop = safeAreaInsets.top;
        if (safeAreaTop != null) {
            safeAreaTop.set(safeTop / density);
        }
        Variable.DoubleVariable safeAreaBottom = DoubleVariables.findDoubleVariable(divVariableController, "flex.safe_area_bottom");
        float safeBottom = safeAreaInsets.bottom;
        if (safeAreaBottom != null) {
            safeAreaBottom.set(safeBottom / density);
        }
        Variable.DoubleVariable safeAreaLeft = DoubleVariables.findDoubleVariable(divVariableController, "flex.safe_area_left");
        float safeLeft = safeAreaInsets.left;
        if (safeAreaLeft != null) {
            safeAreaLeft.set(safeLeft / density);
        }
        Variable.DoubleVariable safeAreaRight = DoubleVariables.findDoubleVariable(divVariableController, "flex.safe_area_right");
        float safeRight = safeAreaInsets.right;
        if (safeAreaRight != null) {
            safeAreaRight.set(safeRight / density);
        }
    }
}
