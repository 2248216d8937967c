/*
 * Forwards each refresh gesture from a SwipeRefreshLayout to a controller routine, which receives
 * only the controller.
 */
package flex.engine.section;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SectionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SectionsContentController controller;

    public SectionRefreshListener(SectionsContentController controller) {
        this.controller = controller;
    }

    @Override
    public void onRefresh() {
        // Runs on every onRefresh, which carries no arguments, so the routine must get any state
        // it needs from the controller.
        SectionsContentController.$r8$lambda$EGDzqsCd_NlfyuGL1_aEKoCwxT0(this.controller);
    }
}
