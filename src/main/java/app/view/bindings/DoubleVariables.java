/*
 * Looks up a variable by name in a DivKit variable controller and returns it only when it is a
 * double variable, otherwise null.
 */
package app.view.bindings;

import com.yandex.div.core.expression.variables.DivVariableController;
import com.yandex.div.data.Variable;

public abstract class DoubleVariables {
    public static final Variable.DoubleVariable findDoubleVariable(DivVariableController divVariableController, String name) {
        Variable variable = divVariableController.get(name);
        if (variable instanceof Variable.DoubleVariable) {
            return (Variable.DoubleVariable) variable;
        }
        return null;
    }
}
