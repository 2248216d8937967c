/*
 * Exposes one DefaultSink instance, created at class load, for shared use.
 */
package diagnostics;

public abstract class DefaultSinkProvider {
   public static final DefaultSink DEFAULT = new DefaultSink();
}
