package app.marker;

/** A type with no members that classes such as app.resolve.ResolveMarker stand under. */
public interface Marker {
}
