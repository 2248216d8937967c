/*
 * Supplies the int offset that FillEndItemDecoration converts with dpToPx and subtracts from the
 * layout's end.
 */
package app.ui.decoration;

public interface FillEndSpaceParams {
    int getOffset();
}
