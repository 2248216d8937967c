/*
 * Holds the default shimmer layout supplier.
 */
package ui.shimmer;

public abstract class ShimmerDefaults {
    public static final ShimmerLayoutSupplier DEFAULT = new ShimmerLayoutSupplier();
}
