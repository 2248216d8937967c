/*
 * Mutable box for a single object reference, null until assigned.
 */
package drm;

public final class ValueHolder {
    public Object value;
}
