/*
 * Resolves expression strings to text, number or color values and subscribes change callbacks.
 */
package app.expr;

import app.callback.ChangeCallback;

public interface ExpressionResolver2 {

    Disposer subscribeToExpression(String expr, ChangeCallback onChange);

    String resolveString(String expr);
    Double resolveDouble(String expr);
    Integer resolveColor(String expr);
}
