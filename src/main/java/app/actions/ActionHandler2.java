/*
 * Contract for handling an action, given an executor, context and string resolver.
 */
package app.actions;

public interface ActionHandler2 {
    void handle(ActionExecutor2 executor, ActionContext context, StringResolver resolver);
}
