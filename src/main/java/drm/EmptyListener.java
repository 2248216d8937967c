/*
 * Stateless object whose only method does nothing; DEFAULT_INSTANCE is one shared instance.
 */
package drm;

public final class EmptyListener {
    public static final EmptyListener DEFAULT_INSTANCE = new EmptyListener();

    public final void noOp() {
    }
}
