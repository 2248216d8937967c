package org.koin.generated.DefaultKy;

/**
 * Declares nothing, so implementers need to add no methods.
 */
public interface MarkerThree {
}
