/*
 * Declares one setter through which an implementer receives an InstanceStateDelegate.
 */
package app.sticky;

public interface StickyDelegateAware {
    void setInstanceStateDelegate(InstanceStateDelegate instanceStateDelegate);
}
