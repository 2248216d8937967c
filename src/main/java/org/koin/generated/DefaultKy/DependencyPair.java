/*
 * Immutable pair holding one PrimaryComponent and one SecondaryComponent, set once by the
 * constructor.
 */
package org.koin.generated.DefaultKy;

public final class DependencyPair {
    public final PrimaryComponent first;
    public final SecondaryComponent second;

    public DependencyPair(
            PrimaryComponent first,
            SecondaryComponent second
    ) {
        this.first = first;
        this.second = second;
    }
}
