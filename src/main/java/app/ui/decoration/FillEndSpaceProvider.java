/*
 * Returned by FillEndState's view function; null params leave the end space uncomputed for that
 * view.
 */
package app.ui.decoration;

public interface FillEndSpaceProvider {
    FillEndSpaceParams getFillEndSpaceParams();
}
