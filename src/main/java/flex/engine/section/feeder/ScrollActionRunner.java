/*
 * Packs two unrelated one-argument callbacks into one class; the six shared fields mean different
 * things depending on kind. The first constructor sets kind 0, whose callback takes a View and
 * forwards it to an ItemScrollHelper routine with the helper, RecyclerView, anchor chain,
 * position, ScrollPosition and span count. The second sets kind 1, whose callback takes a y_2
 * result and passes it to i_2.a with the stored objects, the current layout direction and the drag
 * state's field a.
 */
package flex.engine.section.feeder;

import B1.l;

import G0.e_2;

import Kn.k_2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import d1.t_2;
import d1.y_2;
import d1.z_2;

import f1.O_2;

import flex.engine.section.model.ScrollPosition;

import j0.i_2;

import kotlin.Unit;

import ln.g_2;

public final class ScrollActionRunner implements k_2 {
    // Fields are shared by both variants; their meaning depends on kind.
    public final Object target;
    public final Object container;
    public final Object layoutInfo;
    public final Object state;
    public final int position;
    public final int spanCount;
    public final int kind;

    @Override
    public Object invoke(Object viewOrResult) {
        // Only the two constructors set kind, so it is always 0 or 1 and each branch's casts match
        // what was stored. Kind 1 always returns Unit.INSTANCE.
        if (kind != 0) {
            y_2 result = (y_2) viewOrResult;
            l direction = ((O_2) this.layoutInfo).getLayoutDirection();
            // Read on every call, not at construction, so the current value of the drag state's
            // field is passed.
            e_2 dragging = ((j0.k_2) this.state).a;
            i_2.a(result, (z_2) this.target, (t_2) this.container, direction, this.position, this.spanCount, dragging);
            return Unit.INSTANCE;
        } else {
            View view = (View) viewOrResult;
            return ItemScrollHelper.$r8$lambda$L6QM8vlyUiHfvliEcjwDRSFRgQY((ItemScrollHelper) this.target, (RecyclerView) this.container, (g_2) this.layoutInfo, this.position, (ScrollPosition) this.state, this.spanCount, view);
        }
    }

    public ScrollActionRunner(ItemScrollHelper helper, RecyclerView recycler, g_2 anchorChain, int position, ScrollPosition anchorTarget, int spanCount) {
        this.kind = 0;
        this.target = helper;
        this.container = recycler;
        this.layoutInfo = anchorChain;
        this.position = position;
        this.state = anchorTarget;
        this.spanCount = spanCount;
    }

    public ScrollActionRunner(z_2 itemAnimator, t_2 holderLayout, O_2 layoutState, int offset, int spanCount, j0.k_2 dragState) {
        this.kind = 1;
        this.target = itemAnimator;
        this.container = holderLayout;
        this.layoutInfo = layoutState;
        this.position = offset;
        this.spanCount = spanCount;
        this.state = dragState;
    }
}
