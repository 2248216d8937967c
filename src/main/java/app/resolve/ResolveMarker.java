/*
 * Marker implementation declaring no members of its own.
 */
package app.resolve;

import app.marker.Marker;

public final class ResolveMarker implements Marker {

}
