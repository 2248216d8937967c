/*
 * Forwards each visible-bounds change to its Div2View by asking it to try logging visibility, and
 * keeps no state of its own.
 */
package app.view.bindings;

import com.yandex.div.core.view2.Div2View;

import flex.engine.visibility.VisibleBoundsChangedListener;

public final class VisibilityListener implements VisibleBoundsChangedListener {

    public final Div2View divView;

    public VisibilityListener(Div2View div2View) {
        this.divView = div2View;
    }

    @Override
    public final void onVisibleBoundsChanged() {
        this.divView.tryLogVisibility();
    }
}
