package app.ui.bottomsheet;

/** What {@link InsetsViewFactory#createInsets} builds; nothing in the tree calls a member of it. */
public class InsetsView {
}
