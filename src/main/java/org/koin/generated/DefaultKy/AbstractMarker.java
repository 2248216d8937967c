/*
 * Empty abstract class with no members, so it carries no state or behavior.
 */
package org.koin.generated.DefaultKy;

public abstract class AbstractMarker {
}
