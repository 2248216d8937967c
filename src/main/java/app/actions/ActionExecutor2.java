/*
 * Contract for running a single Action, returning a boolean outcome.
 */
package app.actions;

public interface ActionExecutor2 {
    boolean executeAction(Action action);
}
