/*
 * Three render modes, declared in the ordinal order Skip, Full, Partial.
 */
package logging;

public enum RenderMode {
    Skip,
    Full,
    Partial;
}
